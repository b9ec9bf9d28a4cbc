/*
 * Exposes article data to the UI by forwarding each call to the ArticleRepository it is given.
 * Reads and favorite changes come back as LiveData of UiState, while agregar and remover return a
 * UiState directly.
 */
package pe.com.evbelor.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import state.UiState;
import storage.ArticleRepository;

public final class MainViewModel extends ViewModel {

    public final ArticleRepository articleRepository;

    public MainViewModel(ArticleRepository articleRepository) {
        this.articleRepository = articleRepository;

    }

    public LiveData<UiState> getTitulos() {
        return articleRepository.titulos();
    }

    public LiveData<UiState> loadArticles(int titulo, int capitulo) {
        return articleRepository.articles(titulo, capitulo);
    }

    public LiveData<UiState> getFavoritos() {
        return articleRepository.favoritos();
    }

    public LiveData<UiState> search(String text) {
        return articleRepository.search(text);
    }

    public LiveData<UiState> findPlace(int numero) {
        return articleRepository.findPlace(numero);
    }

    public LiveData<UiState> addFavoriteAction(float numero) {
        // Add and remove differ only in the flag passed: 1 here, 0 in removeFavoriteAction; numero
        // is a float, the same type as the REAL numArticulo column.
        return articleRepository.favoriteAction(numero, 1);
    }

    public LiveData<UiState> removeFavoriteAction(float numero) {
        return articleRepository.favoriteAction(numero, 0);
    }

    /** Blocking; call it off the main thread. */
    public UiState agregar(float numero) {
        // Uses the same 1/0 flags as the LiveData variants, but returns the result directly.
        return articleRepository.setFavorite(numero, 1);
    }

    /** Blocking; call it off the main thread. */
    public UiState remover(float numero) {
        return articleRepository.setFavorite(numero, 0);
    }

}
