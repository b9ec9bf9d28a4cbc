package pe.com.evbelor.viewmodel;

import androidx.lifecycle.ViewModel;

import storage.ArticleRepository;

public final class MainViewModel extends ViewModel {

    public final ArticleRepository articleRepository;

    /**
     * The repository comes from the caller; this model stores it unchanged.
     */
    public MainViewModel(ArticleRepository articleRepository) {
        this.articleRepository = articleRepository;

    }

}
