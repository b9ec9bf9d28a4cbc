/*
 * Implements the AppDatabaseMain database on SQLite. It builds the open helper whose delegate
 * creates, validates and opens the titulos, capitulos and articulos tables. It registers those
 * tables with an invalidation tracker and hands out one lazily built ArticleDao. When the helper
 * opens a database, onOpen stores it in mDatabase and starts the tracker before any registered
 * callback sees it. clearAllTables empties all three tables in one transaction and then compacts
 * the file.
 */
package pe.com.evbelor.data;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import storage.ArticleDao;
import storage.ArticleDaoImpl;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabaseMain_Impl extends AppDatabaseMain {
    // Cached DAO; volatile so the unlocked read in articleDao sees a fully built instance
    // published by another thread.
    public volatile ArticleDao _articleDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is built for schema version 2, and the two hash strings after it are passed
        // to RoomOpenHelper unchanged.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS leaves existing tables untouched; titulos is keyed by numTitulo
                // alone.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `titulos` (`numTitulo` INTEGER NOT NULL, `titulo` TEXT NOT NULL, `nombreTitulo` TEXT NOT NULL, `descripTitulo` TEXT NOT NULL, PRIMARY KEY(`numTitulo`))");
                // The composite key lets a numCapitulo repeat under different titles, e.g. rows
                // (1,1) and (2,1) can both exist.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `capitulos` (`numTitulo` INTEGER NOT NULL, `numCapitulo` INTEGER NOT NULL, `nombreCapitulo` TEXT NOT NULL, `descripCapitulo` TEXT NOT NULL, PRIMARY KEY(`numTitulo`, `numCapitulo`))");
                // articulos is keyed by the REAL numArticulo only; numTitulo and numCapitulo are
                // plain columns with no foreign key, so no two articles can share a numArticulo,
                // even in different chapters.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `articulos` (`numTitulo` INTEGER NOT NULL, `numCapitulo` INTEGER NOT NULL, `numArticulo` REAL NOT NULL, `nombreArticulo` TEXT NOT NULL, `textArticulo` TEXT NOT NULL, `favorito` INTEGER NOT NULL, PRIMARY KEY(`numArticulo`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row with id 42 holding the same string passed
                // as the first hash to RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '39ab37da12e5b7026b18e90a6b6fba8a')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Only the three entity tables are dropped; room_master_table stays in place.
                _db.execSQL("DROP TABLE IF EXISTS `titulos`");
                _db.execSQL("DROP TABLE IF EXISTS `capitulos`");
                _db.execSQL("DROP TABLE IF EXISTS `articulos`");
                if (AppDatabaseMain_Impl.this.mCallbacks != null) {
                    int _size = AppDatabaseMain_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        Objects.requireNonNull(AppDatabaseMain_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabaseMain_Impl.this.mCallbacks != null) {
                    int _size = AppDatabaseMain_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        Objects.requireNonNull(AppDatabaseMain_Impl.this.mCallbacks.get(_i));
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Removes FTS sync triggers once a migration has finished.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set and internalInitInvalidationTracker run before the callbacks'
                // onOpen, so they see an initialised database.
                AppDatabaseMain_Impl.this.mDatabase = _db;
                AppDatabaseMain_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabaseMain_Impl.this.mCallbacks != null) {
                    int _size = AppDatabaseMain_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // Of the callback methods, only onOpen reaches each registered callback,
                        // in list order.
                        AppDatabaseMain_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected shape of each table and compares it with what TableInfo.read
                // finds in the file; each Column gives name, type, not-null flag, primary-key
                // position (0 means not part of the key), default value and a source flag.
                HashMap<String, TableInfo.Column> _columnsTitulos = new HashMap<>(4);
                _columnsTitulos.put("numTitulo", new TableInfo.Column("numTitulo", "INTEGER", true, 1, null, 1));
                _columnsTitulos.put("titulo", new TableInfo.Column("titulo", "TEXT", true, 0, null, 1));
                _columnsTitulos.put("nombreTitulo", new TableInfo.Column("nombreTitulo", "TEXT", true, 0, null, 1));
                _columnsTitulos.put("descripTitulo", new TableInfo.Column("descripTitulo", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysTitulos = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesTitulos = new HashSet<>(0);
                TableInfo _infoTitulos = new TableInfo("titulos", _columnsTitulos, _foreignKeysTitulos, _indicesTitulos);
                TableInfo _existingTitulos = TableInfo.read(_db, "titulos");
                // Tables are checked in the order titulos, capitulos, articulos, and the first
                // mismatch returns; e.g. if the file's articulos.numArticulo were INTEGER rather
                // than REAL, the first two would pass and the message would show the expected and
                // found articulos layouts.
                if (!_infoTitulos.equals(_existingTitulos)) {
                    return new RoomOpenHelper.ValidationResult(false, "titulos(pe.com.evbelor.data.model.Titulo).\n Expected:\n" + _infoTitulos + "\n Found:\n" + _existingTitulos);
                }
                HashMap<String, TableInfo.Column> _columnsCapitulos = new HashMap<>(4);
                _columnsCapitulos.put("numTitulo", new TableInfo.Column("numTitulo", "INTEGER", true, 1, null, 1));
                // Key positions 1 and 2 fix the composite key order (numTitulo, numCapitulo) to
                // match the CREATE statement; swapping them would fail validation.
                _columnsCapitulos.put("numCapitulo", new TableInfo.Column("numCapitulo", "INTEGER", true, 2, null, 1));
                _columnsCapitulos.put("nombreCapitulo", new TableInfo.Column("nombreCapitulo", "TEXT", true, 0, null, 1));
                _columnsCapitulos.put("descripCapitulo", new TableInfo.Column("descripCapitulo", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysCapitulos = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesCapitulos = new HashSet<>(0);
                TableInfo _infoCapitulos = new TableInfo("capitulos", _columnsCapitulos, _foreignKeysCapitulos, _indicesCapitulos);
                TableInfo _existingCapitulos = TableInfo.read(_db, "capitulos");
                if (!_infoCapitulos.equals(_existingCapitulos)) {
                    return new RoomOpenHelper.ValidationResult(false, "capitulos(pe.com.evbelor.data.model.Capitulo).\n Expected:\n" + _infoCapitulos + "\n Found:\n" + _existingCapitulos);
                }
                HashMap<String, TableInfo.Column> _columnsArticulos = new HashMap<>(6);
                // These two columns carry position 0 here because only numArticulo is in the
                // articulos key.
                _columnsArticulos.put("numTitulo", new TableInfo.Column("numTitulo", "INTEGER", true, 0, null, 1));
                _columnsArticulos.put("numCapitulo", new TableInfo.Column("numCapitulo", "INTEGER", true, 0, null, 1));
                _columnsArticulos.put("numArticulo", new TableInfo.Column("numArticulo", "REAL", true, 1, null, 1));
                _columnsArticulos.put("nombreArticulo", new TableInfo.Column("nombreArticulo", "TEXT", true, 0, null, 1));
                _columnsArticulos.put("textArticulo", new TableInfo.Column("textArticulo", "TEXT", true, 0, null, 1));
                _columnsArticulos.put("favorito", new TableInfo.Column("favorito", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysArticulos = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesArticulos = new HashSet<>(0);
                TableInfo _infoArticulos = new TableInfo("articulos", _columnsArticulos, _foreignKeysArticulos, _indicesArticulos);
                TableInfo _existingArticulos = TableInfo.read(_db, "articulos");
                if (!_infoArticulos.equals(_existingArticulos)) {
                    return new RoomOpenHelper.ValidationResult(false, "articulos(pe.com.evbelor.data.model.Articulo).\n Expected:\n" + _infoArticulos + "\n Found:\n" + _existingArticulos);
                }
                // All three tables matched, so opening goes ahead.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "39ab37da12e5b7026b18e90a6b6fba8a", "3395336c31d0a1abec3d56e556227856");
        Context _context = configuration.context;
        String _name = configuration.name;
        // A null context is rejected before the factory runs; a null name passes through, which
        // SupportSQLiteOpenHelper treats as an in-memory database.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
        // The configuration's factory picks the concrete SQLite helper, and the open callback
        // above runs when that helper opens the database.
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        Map<String, Set<String>> _viewTables = new HashMap<>(0);
        // Watches the three entity tables; there are no shadow tables or views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"titulos", "capitulos", "articulos"});
    }

    @Override
    public void clearAllTables() {
        // Deleting and vacuuming block, so a call on the main thread fails this assertion.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three DELETEs commit together, or all roll back if one throws.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `titulos`");
            _db.execSQL("DELETE FROM `capitulos`");
            _db.execSQL("DELETE FROM `articulos`");
            super.setTransactionSuccessful();
        } finally {
            // This cleanup runs even after a failed delete.
            super.endTransaction();
            // A full WAL checkpoint moves the changes into the main file before VACUUM rewrites
            // it; the cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when this call is nested in
            // an outer transaction that is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // ArticleDao needs no type converters, so it maps to an empty list.
        _typeConvertersMap.put(ArticleDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public ArticleDao articleDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock stops two threads from each building one.
        if (this._articleDao != null) {
            return this._articleDao;
        }
        synchronized (this) {
            if (this._articleDao == null) {
                this._articleDao = new ArticleDaoImpl(this);
            }
            return this._articleDao;
        }
    }
}
