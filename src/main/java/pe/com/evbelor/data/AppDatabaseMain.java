/*
 * Declares the database's single DAO; AppDatabaseMain_Impl supplies its implementation.
 */
package pe.com.evbelor.data;

import androidx.room.RoomDatabase;
import storage.ArticleDao;

public abstract class AppDatabaseMain extends RoomDatabase {

    public abstract ArticleDao articleDao();
}
