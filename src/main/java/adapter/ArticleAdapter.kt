/*
 * Shows articles as RecyclerView rows with number, name, text and a favourite mark, and in search
 * mode paints a background behind every match of the search text. The adapter keeps its own
 * mutable copy of the list, which callers may edit and then notify about. A long press stores the
 * row's position in selectedPosition before the context menu is built, so the menu listener and
 * any later menu handler read the pressed article through currentArticle.
 */
package adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import model.Article
import pe.com.evbelor.R

/**
 * The rows of articles. A tap asks for the hint; a long press remembers the row, tells the
 * listener, and opens the row's context menu, whose items carry menuGroup as their group id.
 */
class ArticleAdapter(
    private val context: Context,
    list: List<Article>,
    private val isSearch: Boolean,
    private val searchText: String,
    private val menuGroup: Int,
    private val listener: ArticleAdapterListener,
    private val callback: ArticleAdapterCallback
) : RecyclerView.Adapter<ArticleAdapter.ViewHolder>() {

    /**
     * A copy, so changes made here never reach the list passed in.
     */
    val items: MutableList<Article> = list.toMutableList()
    var selectedPosition = 0
    private val highlightColor = ContextCompat.getColor(context, R.color.highlight)

    /**
     * Valid only after a long press has set selectedPosition; before that it reads row 0, which
     * throws on an empty list.
     */
    fun currentArticle() = items[selectedPosition]

    interface ArticleAdapterListener {
        fun rememberSelection()
    }

    interface ArticleAdapterCallback {
        fun showHoldPressHint()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val numero: TextView = view.findViewById(R.id.tvNumero)!!
        val nombre: TextView = view.findViewById(R.id.tvNombre)!!
        val texto: TextView = view.findViewById(R.id.tvTexto)!!
        val favorito: View = view.findViewById(R.id.ivFavorito)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_article, parent, false))
        holder.itemView.setOnClickListener { callback.showHoldPressHint() }
        holder.itemView.setOnLongClickListener {
            // Read at press time rather than when the holder is created, because one holder is
            // reused for other rows as the list scrolls.
            selectedPosition = holder.bindingAdapterPosition
            listener.rememberSelection()
            // Not consumed, so the long press goes on to open the context menu.
            false
        }
        // Built after the long-press listener has run, so currentArticle is the pressed row: a
        // favourite gets the remove item, any other article the add item, and the copy item always
        // comes second.
        holder.itemView.setOnCreateContextMenuListener { menu, _, _ ->
            if (currentArticle().favorite == 1) {
                menu.add(menuGroup, 1002, 0, R.string.remove_favorite)
            } else {
                menu.add(menuGroup, 1001, 0, R.string.add_favorite)
            }
            menu.add(menuGroup, 1007, 1, R.string.copy)
        }
        return holder
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val article = items[position]
        holder.numero.text = context.getString(R.string.article_number, article.numberText)
        holder.nombre.text = highlight(article.name)
        holder.texto.text = highlight(article.text)
        holder.favorito.visibility = if (article.favorite == 1) View.VISIBLE else View.GONE
    }

    /** In search mode, marks each place where the search text stands, whatever its case. */
    private fun highlight(text: String): CharSequence {
        // An empty search text would loop forever below, since indexOf finds an empty string again
        // at the same place each time.
        if (!isSearch || searchText.isEmpty()) return text
        val marked = SpannableString(text)
        var start = text.indexOf(searchText, ignoreCase = true)
        while (start >= 0) {
            marked.setSpan(BackgroundColorSpan(highlightColor), start, start + searchText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Searching on from the end of the match keeps marks from overlapping: "aaa" with "aa"
            // marks only 0 to 2, and "Ley y ley" with "ley" marks 0 to 3 and 6 to 9.
            start = text.indexOf(searchText, start + searchText.length, ignoreCase = true)
        }
        return marked
    }
}
