/*
 * Builds the Room database from a copy shipped in the app's assets, wraps its DAO in one
 * repository, and exposes a view-model factory that screens use to get a MainViewModel over that
 * repository.
 */
package base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.Room;

import pe.com.evbelor.data.AppDatabaseMain;
import pe.com.evbelor.viewmodel.MainViewModel;
import storage.ArticleRepository;

/**
 * Opens the shipped database and shares one repository, through the view-model factory, with every
 * screen.
 */
public class BaseApplication extends Application {

    private static final String DATABASE_NAME = "evbelor.db";

    public ViewModelProvider.Factory viewModelFactory;

    @Override
    public void onCreate() {
        super.onCreate();
        // Room copies the asset file in only when no database file exists yet, so changes stored
        // later, such as favourites, are kept.
        AppDatabaseMain database = Room.databaseBuilder(this, AppDatabaseMain.class, DATABASE_NAME)
                .createFromAsset("databases/" + DATABASE_NAME)
                .build();
        ArticleRepository repository = new ArticleRepository(database.articleDao());
        viewModelFactory = new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // Ignores modelClass: whatever class is asked for, the result is a MainViewModel
                // sharing the one repository.
                return (T) new MainViewModel(repository);
            }
        };
    }
}
