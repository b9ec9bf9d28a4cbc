/*
 * Hosts the navigation graph of the app's screens and the toolbar actions that lead between them.
 * A submitted search runs the query and opens the search screen with the results, and the
 * favourites action navigates directly. Go-to asks for an article number, looks up its place and
 * opens the text screen scrolled there. Each query is a fresh LiveData from the view model,
 * observed through whenLoaded, which skips Loading, passes the data on and reports failures.
 */
package pe.com.evbelor.view

import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import base.BaseApplication
import model.Article
import model.Capitulo
import model.Titulo
import pe.com.evbelor.R
import pe.com.evbelor.viewmodel.MainViewModel
import state.UiState
import util.HintDisplay

/** Holds the screens (index, text, favourites, search) and the menu that leads to them. */
class MainActivity : AppCompatActivity() {

    /**
     * Built with the application's factory, so it uses the same repository as the fragments' view
     * models.
     */
    val viewModel: MainViewModel by viewModels { (application as BaseApplication).viewModelFactory }
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        (menu.findItem(R.id.action_search).actionView as SearchView).setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                // SearchView hands on no blank query.
                override fun onQueryTextSubmit(query: String): Boolean {
                    search(query)
                    // True means the query is handled here, so SearchView starts no search of its
                    // own.
                    return true
                }

                override fun onQueryTextChange(newText: String) = false
            })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_favorites -> navController.navigate(R.id.FavoritosFragment)
            R.id.action_goto -> askArticleNumber()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun search(query: String) {
        viewModel.search(query).whenLoaded<List<Article>> { articles ->
            navController.navigate(R.id.SearchFragment, Bundle().apply {
                // The results go in the arguments as Parcelable articles, with the query under its
                // own key.
                putParcelableArrayList("argumLista", ArrayList(articles))
                putString("searchtext", query)
            })
        }
    }

    private fun askArticleNumber() {
        val field = EditText(this)
        // Asks for a whole number; goTo still checks whatever text it gets.
        field.inputType = InputType.TYPE_CLASS_NUMBER
        AlertDialog.Builder(this)
            .setTitle(R.string.action_goto)
            .setView(field)
            .setPositiveButton(android.R.string.ok) { _, _ -> goTo(field.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Opens the text of the article's título and capítulo, scrolled to it. */
    private fun goTo(text: String) {
        // toIntOrNull gives null both for empty text and for numbers too large for an Int; either
        // way the goto_empty hint shows and the method returns.
        val number = text.toIntOrNull()
            ?: return HintDisplay.show(window.decorView, getString(R.string.goto_empty))
        viewModel.findPlace(number).whenLoaded<Pair<Titulo, Capitulo?>?> { place ->
            if (place == null) {
                HintDisplay.show(window.decorView, getString(R.string.goto_unknown, text))
            } else {
                navController.navigate(R.id.TextFragment, Bundle().apply {
                    putInt("numTitulo", place.first.numero)
                    putString("nombreTitulo", place.first.nombre)
                    // An article of chapter 0 has no capítulo, so 0 and an empty name stand for
                    // the título itself.
                    putInt("numCapitulo", place.second?.numero ?: 0)
                    putString("nombreCapitulo", place.second?.nombre ?: "")
                    putBoolean("goto", true)
                    // The number typed, for the text screen to scroll to.
                    putInt("goto_articulo", number)
                })
            }
        }
    }

    /**
     * Each call adds an observer for this activity's lifetime. Loading is ignored and the cast to
     * T is unchecked, so the caller's type must match what the query returns.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> LiveData<UiState>.whenLoaded(onSuccess: (T) -> Unit) = observe(this@MainActivity) { state ->
        when (state) {
            is UiState.Success<*> -> onSuccess(state.data as T)
            is UiState.Failure -> errorHandler().report(state.exception)
            else -> {}
        }
    }

    fun errorHandler() = ErrorHandler()

    /**
     * Inner so that report can reach the activity's window; a new one is made on each errorHandler
     * call and holds no state.
     */
    inner class ErrorHandler {
        /** Logs the error and shows it. */
        fun report(e: Exception) {
            Log.e("MainActivity", "Error", e)
            HintDisplay.show(window.decorView, e.toString())
        }
    }
}
