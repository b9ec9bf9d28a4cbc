package util

import android.view.View
import model.Article
import pe.com.evbelor.R

/** Shows that the article was removed from favourites once the change is stored. */
class ArticuloBinder(view: View, article: Article) : FavoriteBinder(view, article, R.string.favorite_removed)
