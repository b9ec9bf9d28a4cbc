/*
 * Holds the action behind the copy item of an article's context menu; it needs only a context for
 * the strings and the clipboard, and a view for the message.
 */
package util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import model.Article
import pe.com.evbelor.R

object ArticuloMenuActions {
    /** Copies the article's number, name and text to the clipboard and says so. */
    fun perform(context: Context, view: View, article: Article) {
        // The copy_text template decides how number, name and text are laid out.
        val text = context.getString(R.string.copy_text, article.numberText, article.name, article.text)
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(article.name, text))
        HintDisplay.show(view, context.getString(R.string.copied, article.numberText))
    }
}
