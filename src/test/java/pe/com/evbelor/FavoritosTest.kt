/*
 * Adds favorites through the view model, opens the favorites list from the toolbar, and checks its
 * rows, empty text, title and row menu. JUnit builds a new instance for each test method, so every
 * test gets a fresh activity from launchMain.
 */
package pe.com.evbelor

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavoritosTest {
    private val main = launchMain()

    private fun openFavoritos(vararg numbers: Float) {
        // Each add is awaited before the next, so the list opened below already holds all of them.
        numbers.forEach { main.await(main.viewModel.addFavoriteAction(it)) }
        shadowOf(main).clickMenuItem(R.id.action_favorites)
        settle()
    }

    private fun noneText() = main.findViewById<View>(R.id.tvNoneFavoritos)!!.visibility

    @Test
    fun withNoneShowsTheEmptyText() {
        openFavoritos()
        waitFor("the empty text") { noneText() == View.VISIBLE }
        assertEquals("Mis favoritos", main.supportActionBar!!.title)
    }

    @Test
    fun listsFavoritesInNumberOrderWithoutItsMenuItem() {
        // 13 is added before 1, yet the list reads 1, 13, so the order follows the number and not
        // the order of insertion.
        openFavoritos(13f, 1f)
        assertEquals(listOf("1", "13"), main.listed(R.id.recyclerFavoritos))
        assertEquals(View.GONE, noneText())
        assertFalse(main.toolbarItem(R.id.action_favorites).isVisible)
    }

    @Test
    fun menuRemovesAFavorite() {
        // 2 comes before 12.1, which shows a numeric sort; sorting as text would put 12.1 first.
        openFavoritos(12.1f, 2f)
        assertEquals(listOf("2", "12.1"), main.listed(R.id.recyclerFavoritos))
        main.choose(R.id.recyclerFavoritos, 0, 1002)
        assertEquals(listOf("12.1"), main.listed(R.id.recyclerFavoritos))
        waitFor("the message") { toast() == "Artículo 2 quitado de favoritos" }
        assertEquals(listOf("12.1"), main.storedFavorites())
    }

    @Test
    fun menuCopiesAFavorite() {
        openFavoritos(20f)
        main.listed(R.id.recyclerFavoritos)
        main.choose(R.id.recyclerFavoritos, 0, 1007)
        assertEquals("Artículo 20. Acceso\nLos visitantes se anuncian en la portería.", clipboard(main))
    }
}
