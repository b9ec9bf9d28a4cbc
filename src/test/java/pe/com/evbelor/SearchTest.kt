/*
 * Runs searches from the main screen and checks the results screen. It covers the count title and
 * query subtitle, the highlighted word, a query holding single quotes, and marking and copying a
 * result. searchFor returns only once the screen is a SearchFragment.
 */
package pe.com.evbelor

import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pe.com.evbelor.view.MainFragment
import pe.com.evbelor.view.SearchFragment

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val main = launchMain()

    private fun searchFor(query: String) {
        main.search(query)
        waitFor("the results") { main.screen() is SearchFragment }
    }

    @Test
    fun findsAndMarksEachArticleWithTheWord() {
        // A blank query opens no results screen.
        main.search("  ")
        assertTrue(main.screen() is MainFragment)
        // An upper-case query finds articles 7 and 15, whose text is lower case, so matching
        // ignores case.
        searchFor("MASCOTAS")
        assertEquals("2 resultados", main.supportActionBar!!.title)
        assertEquals("Búsqueda: MASCOTAS", main.supportActionBar!!.subtitle)
        assertEquals(listOf("7", "15"), main.listed(R.id.recyclerSearch))
        val text = main.row(R.id.recyclerSearch, 1).findViewById<TextView>(R.id.tvTexto)!!.text as Spanned
        val marks = text.getSpans(0, text.length, BackgroundColorSpan::class.java)
        // There is exactly one span, and it covers the word as written in the article, mascotas,
        // not the casing of the query.
        assertEquals("mascotas", marks.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }.single())
    }

    @Test
    fun queryIsBoundAsAParameter() {
        // The quotes stay part of the query; pasted into SQL they would end a string literal, yet
        // article 12 is found.
        searchFor("'Los Olivos'")
        assertEquals(listOf("12"), main.listed(R.id.recyclerSearch))
        searchFor("ninguna")
        // The screen is already a SearchFragment, so the wait in searchFor passes at once and this
        // line waits for the new title instead.
        waitFor("no results") { main.supportActionBar!!.title == "0 resultados" }
    }

    @Test
    fun menuMarksAndUnmarksAResult() {
        searchFor("mascotas")
        main.listed(R.id.recyclerSearch)
        main.choose(R.id.recyclerSearch, 1, 1001)
        assertTrue(main.row(R.id.recyclerSearch, 1).favoriteMark())
        waitFor("the message") { toast() == "Artículo 15 agregado a favoritos" }
        assertEquals(listOf("15"), main.storedFavorites())

        main.choose(R.id.recyclerSearch, 1, 1002)
        waitFor("the message") { toast() == "Artículo 15 quitado de favoritos" }
        assertEquals(listOf<String>(), main.storedFavorites())
    }

    @Test
    fun menuCopiesAResult() {
        searchFor("mascotas")
        main.listed(R.id.recyclerSearch)
        main.choose(R.id.recyclerSearch, 0, 1007)
        assertEquals("Artículo 7. Mascotas\nLas mascotas circulan con correa por las áreas comunes.", clipboard(main))
    }
}
