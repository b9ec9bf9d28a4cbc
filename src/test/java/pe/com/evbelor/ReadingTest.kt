/*
 * Reads articles on the main screen: opening a capitulo from the index, jumping to an article by
 * number, the hint shown on a plain tap, and the row menu that marks, unmarks and copies an
 * article. Each test gets a fresh activity. goesToAnArticle writes extra rows straight into the
 * app's database file before it jumps.
 */
package pe.com.evbelor

import android.database.sqlite.SQLiteDatabase
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pe.com.evbelor.view.MainFragment
import pe.com.evbelor.view.TextFragment

@RunWith(RobolectricTestRunner::class)
class ReadingTest {
    private val main = launchMain()

    @Test
    fun readsTheArticlesOfACapitulo() {
        main.tapIndexRow(3)
        // Row 3 opened titulo 4 (group 3), so row 4 is its first capitulo, the one asserted below
        // as the subtitle.
        main.tapIndexRow(4)
        assertEquals("Título: De las áreas comunes", main.supportActionBar!!.title)
        assertEquals("Del salón comunal", main.supportActionBar!!.subtitle)
        assertEquals(listOf("12", "12.1", "13"), main.listed(R.id.recyclerText))
        assertEquals(View.GONE, main.findViewById<View>(R.id.progressBarText)!!.visibility)
        val row = main.row(R.id.recyclerText, 1)
        assertEquals(listOf("Artículo 12.1", "Horario del salón", "El salón se usa hasta la medianoche."), row.texts())
        assertFalse(row.favoriteMark())
    }

    @Test
    fun goesToAnArticle() {
        // With 13 + it / 100.0 for it from 1 to 5, this adds articles 13.01 to 13.05 under titulo
        // 4, capitulo 1, so rows follow 13; use closes the database before the jump.
        SQLiteDatabase.openDatabase(main.getDatabasePath("evbelor.db").path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
            (1..5).forEach { db.execSQL("INSERT INTO articulos VALUES (4, 1, ?, 'Nota', 'Texto', 0)", arrayOf(13 + it / 100.0)) }
        }
        main.goTo("13")
        waitFor("the text") { main.screen() is TextFragment }
        assertEquals(13, main.screen().requireArguments().getInt("goto_articulo"))
        assertEquals("Del salón comunal", main.supportActionBar!!.subtitle)
        assertEquals(listOf("12", "12.1", "13", "13.01"), main.listed(R.id.recyclerText).take(4))
        // 13 sits at position 2, after 12 and 12.1, and the jump is expected to make it the first
        // visible row.
        assertEquals(2, (main.recycler(R.id.recyclerText).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }

    @Test
    fun goToWithoutAKnownNumberOnlySaysSo() {
        // An empty number only shows a message; 99 has no article, so after its message the index
        // screen stays.
        main.goTo("")
        assertEquals("Escriba el número de un artículo", toast())
        main.goTo("99")
        waitFor("the message") { toast() == "No hay un artículo 99" }
        assertTrue(main.screen() is MainFragment)
    }

    @Test
    fun tapShowsTheHoldHint() {
        main.tapIndexRow(0)
        main.listed(R.id.recyclerText)
        main.row(R.id.recyclerText, 0).performClick()
        assertEquals(main.getString(R.string.hold_press), toast())
    }

    @Test
    fun menuMarksAndUnmarksAFavorite() {
        main.tapIndexRow(0)
        main.listed(R.id.recyclerText)
        // The menu offers 1001 and 1007 while the article is unmarked, and 1002 and 1007 after
        // marking, so the marked state decides which item is shown.
        assertEquals(listOf(1001, 1007), main.contextMenu(R.id.recyclerText, 1))
        main.choose(R.id.recyclerText, 1, 1001)
        waitFor("the message") { toast() == "Artículo 2 agregado a favoritos" }
        assertEquals(listOf("2"), main.storedFavorites())
        assertTrue(main.row(R.id.recyclerText, 1).favoriteMark())

        assertEquals(listOf(1002, 1007), main.contextMenu(R.id.recyclerText, 1))
        main.choose(R.id.recyclerText, 1, 1002)
        waitFor("the message") { toast() == "Artículo 2 quitado de favoritos" }
        assertEquals(listOf<String>(), main.storedFavorites())
        assertFalse(main.row(R.id.recyclerText, 1).favoriteMark())
    }

    @Test
    fun menuCopiesAnArticle() {
        main.tapIndexRow(0)
        main.listed(R.id.recyclerText)
        main.choose(R.id.recyclerText, 0, 1007)
        assertEquals("Artículo 1. Objeto\nEste reglamento ordena la convivencia en el conjunto residencial.",
            clipboard(main))
        assertEquals("Artículo 1 copiado", toast())
    }
}
