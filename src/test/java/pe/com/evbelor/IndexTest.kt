/*
 * Checks the shipped database through the view model and the index on the main screen. It covers
 * the nine titulos, which of them have capitulos, and which articles open from a titulo or from a
 * capitulo. tapIndexRow counts visible rows, so the position of a row depends on which groups are
 * already expanded.
 */
package pe.com.evbelor

import model.Article
import model.Capitulo
import model.Titulo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pe.com.evbelor.application.inject.CustomApplication
import pe.com.evbelor.view.MainFragment
import pe.com.evbelor.view.TextFragment
import state.UiState

@RunWith(RobolectricTestRunner::class)
class IndexTest {
    @Test
    fun applicationOpensTheShippedDatabase() {
        val main = launchMain()
        assertTrue(main.application is CustomApplication)
        val titulos = (main.await(main.viewModel.getTitulos()) as UiState.Success<*>).data as Map<*, *>
        val capitulos = titulos.map { (titulo, capitulos) -> (titulo as Titulo).numero to (capitulos as List<*>).size }
        // Titulos 2 to 5 each have two capitulos and the rest have none; comparing lists also
        // fixes the order of the map.
        assertEquals(listOf(1 to 0, 2 to 2, 3 to 2, 4 to 2, 5 to 2, 6 to 0, 7 to 0, 8 to 0, 9 to 0), capitulos)
    }

    @Test
    fun indexExpandsATituloAndOpensACapitulo() {
        val main = launchMain()
        assertEquals("Reglamento Vecinal", main.supportActionBar!!.title)
        val index = main.index().expandableListAdapter
        assertEquals((1..9).toList(), (0 until index.groupCount).map { (index.getGroup(it) as Titulo).numero })

        main.tapIndexRow(1)
        assertTrue(main.index().isGroupExpanded(1))
        assertTrue(main.screen() is MainFragment)
        assertEquals("De los deberes", (index.getChild(1, 1) as Capitulo).nombre)
        // With group 1 open, rows 2 and 3 are its two capitulos, so row 4 is group 2 and row 3 is
        // child 1, the capitulo De los deberes.
        main.tapIndexRow(4)
        assertTrue(main.index().isGroupExpanded(2))
        main.tapIndexRow(3)
        assertTrue(main.screen() is TextFragment)
        assertEquals("Título: De los vecinos", main.supportActionBar!!.title)
        assertEquals(listOf("6", "7"), main.listed(R.id.recyclerText))
    }

    @Test
    fun tituloWithoutCapitulosOpensItsOwnArticles() {
        val main = launchMain()
        // Nothing is expanded, so row 6 is titulo 7, which has no capitulos.
        main.tapIndexRow(6)
        assertEquals(listOf("22", "23"), main.listed(R.id.recyclerText))
    }

    @Test
    fun capituloZeroHoldsOnlyTheTitulosOwnArticlesInNumberOrder() {
        val main = launchMain()
        fun articles(titulo: Int, capitulo: Int) = (main.await(main.viewModel.loadArticles(titulo, capitulo))
            as UiState.Success<*>).data.let { it as List<*> }.map { (it as Article).numberText }
        // Titulo 2 has capitulos, so its capitulo 0 holds no articles.
        assertEquals(listOf<String>(), articles(2, 0))
        assertEquals(listOf("12", "12.1", "13"), articles(4, 1))
    }
}
