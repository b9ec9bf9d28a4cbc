/*
 * Runs the DAO's SQL by hand on a RoomDatabase. Each read acquires a RoomSQLiteQuery, binds its
 * arguments and passes it with a row mapper to query, which walks the cursor into a list and then
 * closes the cursor and releases the statement. The only write reuses one shared UPDATE statement
 * inside a transaction. Each mapper reads its columns by index, in the order of its SELECT, so the
 * two must change together.
 */
package storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import model.Article;
import model.Capitulo;
import model.Titulo;

public final class ArticleDaoImpl implements ArticleDao {
    /**
     * The mapper article reads these columns by position, 0 to 5, so any change here must match
     * it.
     */
    private static final String SELECT_ARTICLES =
            "SELECT numTitulo, numCapitulo, numArticulo, nombreArticulo, textArticulo, favorito FROM articulos";

    private final RoomDatabase __db;

    /**
     * Compiled once and handed out by acquire; each use must release it so the next call can have
     * it.
     */
    private final SharedSQLiteStatement __preparedStmtOfSetFavorite;

    public ArticleDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__preparedStmtOfSetFavorite = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE articulos SET favorito = ? WHERE numArticulo = ?";
            }
        };
    }

    @Override
    public List<Titulo> getTitulos() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT numTitulo, titulo, nombreTitulo, descripTitulo FROM titulos ORDER BY numTitulo", 0);
        return query(_statement, _cursor -> new Titulo(_cursor.getInt(0), _cursor.getString(1),
                _cursor.getString(2), _cursor.getString(3)));
    }

    @Override
    public List<Capitulo> getCapitulos() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT numTitulo, numCapitulo, nombreCapitulo, descripCapitulo FROM capitulos ORDER BY numTitulo, numCapitulo", 0);
        return query(_statement, _cursor -> new Capitulo(_cursor.getInt(0), _cursor.getInt(1),
                _cursor.getString(2), _cursor.getString(3)));
    }

    @Override
    public List<Article> getArticles(int numTitulo, int numCapitulo) {
        // Arguments bind from 1, in the order the ? marks stand.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(SELECT_ARTICLES
                + " WHERE numTitulo = ? AND numCapitulo = ? ORDER BY numArticulo", 2);
        _statement.bindLong(1, numTitulo);
        _statement.bindLong(2, numCapitulo);
        return query(_statement, ArticleDaoImpl::article);
    }

    @Override
    public List<Article> getFavoritos() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(SELECT_ARTICLES
                + " WHERE favorito = 1 ORDER BY numArticulo", 0);
        return query(_statement, ArticleDaoImpl::article);
    }

    @Override
    public int setFavorite(float numArticulo, int favorito) {
        // Room's check that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetFavorite.acquire();
        _stmt.bindLong(1, favorito);
        // The float's own decimal form, so that 12.1f matches the REAL 12.1 stored in the table.
        _stmt.bindDouble(2, Double.parseDouble(Float.toString(numArticulo)));
        try {
            // The transaction ends before the statement is released; without
            // setTransactionSuccessful, as when the update throws, endTransaction rolls the change
            // back.
            __db.beginTransaction();
            try {
                final int _result = _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
                // The count of rows whose number matched, 0 when none did.
                return _result;
            } finally {
                __db.endTransaction();
            }
        } finally {
            __preparedStmtOfSetFavorite.release(_stmt);
        }
    }

    @Override
    public List<Article> search(String text) {
        // Each ? stands once, so the text is bound twice, and the '%' on either side lets it match
        // anywhere; SQLite's LIKE ignores case only for ASCII letters.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(SELECT_ARTICLES
                + " WHERE nombreArticulo LIKE '%' || ? || '%' OR textArticulo LIKE '%' || ? || '%'"
                + " ORDER BY numArticulo", 2);
        _statement.bindString(1, text);
        _statement.bindString(2, text);
        return query(_statement, ArticleDaoImpl::article);
    }

    @Override
    public Article findArticle(int numArticulo) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(SELECT_ARTICLES
                + " WHERE numArticulo = ?", 1);
        // SQLite compares the integer with the stored REAL by value, so 12 finds 12.0 but never
        // 12.1; of several matching rows, only the first returned is kept.
        _statement.bindLong(1, numArticulo);
        final List<Article> _result = query(_statement, ArticleDaoImpl::article);
        return _result.isEmpty() ? null : _result.get(0);
    }

    private <T> List<T> query(RoomSQLiteQuery _statement, Function<Cursor, T> _row) {
        __db.assertNotSuspendingTransaction();
        // false: the cursor is used as it comes, not copied into memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Sized from the row count so the list need not grow.
            final List<T> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(_row.apply(_cursor));
            }
            return _result;
        } finally {
            // Runs on success and after a mapper exception alike; the statement must not be used
            // after its release.
            _cursor.close();
            _statement.release();
        }
    }

    private static Article article(Cursor _cursor) {
        // Columns by position, in SELECT_ARTICLES order.
        return new Article(_cursor.getInt(0), _cursor.getInt(1), _cursor.getFloat(2),
                _cursor.getString(3), _cursor.getString(4), _cursor.getInt(5));
    }
}
