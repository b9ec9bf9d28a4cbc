/*
 * Wraps each DAO call in a LiveData that, once observed, runs the call on the IO dispatcher and
 * emits Loading, then Success with the result or Failure with the exception. Every call builds a
 * new LiveData, so each new call runs its query afresh.
 */
package storage

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import state.UiState

/** Runs the DAO off the main thread and hands each result on as a UiState. */
class ArticleRepository(private val dao: ArticleDao) {

    /** Each título with its capítulos, in order. */
    fun titulos() = load {
        val capitulos = dao.getCapitulos()
        // associateWith keeps the order of getTitulos in the map; a título with no capítulos maps
        // to an empty list.
        dao.getTitulos().associateWith { titulo -> capitulos.filter { it.numeroTitulo == titulo.numero } }
    }

    fun articles(titulo: Int, capitulo: Int) = load { dao.getArticles(titulo, capitulo) }

    fun favoritos() = load { dao.getFavoritos() }

    fun search(text: String) = load { dao.search(text) }

    /** The título and capítulo (null for chapter 0) of the article, or null when there is none. */
    fun findPlace(number: Int) = load {
        dao.findArticle(number)?.let { article ->
            Pair(dao.getTitulos().first { it.numero == article.titleNumber },
                dao.getCapitulos().find { it.numeroTitulo == article.titleNumber && it.numero == article.chapterNumber })
        }
    }

    fun favoriteAction(number: Float, favorite: Int) = load { dao.setFavorite(number, favorite) }

    /** Blocking: the caller is already off the main thread. */
    fun setFavorite(number: Float, favorite: Int) = attempt { dao.setFavorite(number, favorite) }

    private fun attempt(query: () -> Any?): UiState = try {
        UiState.Success(query())
    } catch (e: Exception) {
        UiState.Failure(e)
    }

    private fun load(query: () -> Any?): LiveData<UiState> = liveData(Dispatchers.IO) {
        emit(UiState.Loading)
        emit(attempt(query))
    }
}
