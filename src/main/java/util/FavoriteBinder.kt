/*
 * Observes the LiveData of a favourite change and tells the user the outcome: on success, the
 * binder's message with the article number; on failure, the exception's text. Subclasses such as
 * ArticuloBinder only swap the message.
 */
package util

import android.view.View
import androidx.lifecycle.Observer
import model.Article
import pe.com.evbelor.R
import state.UiState

/** Shows that the article was added to favourites once the change is stored. */
open class FavoriteBinder(
    private val view: View,
    private val article: Article,
    private val message: Int = R.string.favorite_added
) : Observer<UiState> {
    override fun onChanged(state: UiState) {
        when (state) {
            is UiState.Success<*> -> HintDisplay.show(view, view.context.getString(message, article.numberText))
            is UiState.Failure -> HintDisplay.show(view, state.exception.toString())
            else -> {}
        }
    }
}
