/*
 * Test helpers that work a running MainActivity under Robolectric the way a user would. They
 * launch it, tap index rows, long-press list rows and pick menu items, search, and go to an
 * article. They then read back what the screens, toasts, clipboard and database show. Helpers that
 * act end with settle, and helpers that read wait with waitFor until their data has arrived.
 */
package pe.com.evbelor

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import adapter.ArticleAdapter
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pe.com.evbelor.view.MainActivity
import state.UiState

// Drives the app as a user would. Room and the splash work off the main thread in real time, so
// each wait idles the main looper in short steps until the result shows.

fun waitFor(what: String, done: () -> Boolean) {
    // Ten seconds, after which the wait fails with the name of what it was waiting for.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
        // Idling runs what was posted to the main thread, such as LiveData deliveries, so that the
        // condition can change.
        shadowOf(Looper.getMainLooper()).idle()
    }
}

/** Lets work that should not change anything run before the test looks. */
fun settle() = repeat(15) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }

fun launchMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
    // The index is ready once TituloObserver has set its adapter.
    waitFor("the index") { it.index().expandableListAdapter != null }
}

fun MainActivity.index() = findViewById<ExpandableListView>(R.id.expandListView)!!

fun MainActivity.screen() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
    .childFragmentManager.primaryNavigationFragment!!

/** Taps the index row at the given position of the list as it shows now. */
fun MainActivity.tapIndexRow(position: Int) {
    // getChildAt counts only the rows on screen, so the position is taken among the visible rows,
    // groups and open capítulos together.
    index().performItemClick(index().getChildAt(position), position, 0)
    settle()
}

fun MainActivity.recycler(id: Int) = findViewById<RecyclerView>(id)!!

/** The articles listed in the given list, once it has loaded. */
fun MainActivity.listed(id: Int): List<String> {
    waitFor("the articles") { findViewById<RecyclerView>(id)?.adapter != null }
    // Numbers as printed, such as 12 or 12.1.
    return (recycler(id).adapter as ArticleAdapter).items.map { it.numberText }
}

/**
 * Null, and so a failure, for a row that is not laid out on screen.
 */
fun MainActivity.row(id: Int, position: Int) = recycler(id).findViewHolderForAdapterPosition(position)!!.itemView

fun View.favoriteMark() = findViewById<View>(R.id.ivFavorito)!!.visibility == View.VISIBLE

/** Long-presses a row and gives the ids of the context menu it opens. */
fun MainActivity.contextMenu(id: Int, position: Int): List<Int> {
    row(id, position).performLongClick()
    // Under Robolectric the context menu shows as a dialog whose list holds the MenuItems.
    val list = (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView
    return (0 until list.adapter.count).map { (list.adapter.getItem(it) as MenuItem).itemId }
}

/** Long-presses a row and picks the given item of its context menu. */
fun MainActivity.choose(id: Int, position: Int, itemId: Int) {
    // indexOf gives -1 when the item is not in the menu.
    val index = contextMenu(id, position).indexOf(itemId)
    val list = (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView
    list.performItemClick(list.getChildAt(index), index, itemId.toLong())
    settle()
}

fun MainActivity.toolbarItem(id: Int) = findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)!!.menu.findItem(id)!!

fun MainActivity.search(query: String) {
    (toolbarItem(R.id.action_search).actionView as SearchView).setQuery(query, true)
    settle()
}

fun MainActivity.goTo(number: String) {
    shadowOf(this).clickMenuItem(R.id.action_goto)
    val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
    // The dialog must hold exactly one EditText, the number field.
    dialog.window!!.decorView.all(EditText::class.java).single().setText(number)
    dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
    settle()
}

/** The views of the given type in this view's tree, in layout order. */
fun <T : View> View.all(type: Class<T>): List<T> = (if (type.isInstance(this)) listOf(type.cast(this)!!) else listOf()) +
    ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all(type) } } ?: listOf())

fun View.texts() = all(TextView::class.java).map { it.text.toString() }

/** Numbers of the favourites, as the database holds them. */
fun MainActivity.storedFavorites(): List<String> = await(viewModel.getFavoritos())
    .let { (it as UiState.Success<*>).data as List<*> }.map { (it as model.Article).numberText }

fun MainActivity.await(data: LiveData<UiState>): UiState {
    // Starts at Loading so the wait ends only on Success or Failure; the repository's first
    // emission is Loading too.
    var state: UiState = UiState.Loading
    data.observe(this) { state = it }
    waitFor("the query") { state != UiState.Loading }
    return state
}

/**
 * Null when no toast has been shown.
 */
fun toast(): String? = ShadowToast.getTextOfLatestToast()

/**
 * primaryClip must be set, or this throws.
 */
fun clipboard(context: Context) =
    (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
