/*
 * Shows a list of articles handed over in the fragment arguments, with the search text that
 * produced them. The action bar gets the result count as its title and the search text as its
 * subtitle. ArticleAdapter draws the rows and calls back into this fragment: rememberSelection
 * stores the pressed article and its position, and showHoldPressHint shows a hint. The
 * context-menu handler then acts on that stored selection. It either hands the article to
 * ArticuloMenuActions, or adds or removes it through the activity's view model and marks the row's
 * favorite flag.
 */
package pe.com.evbelor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.ArticleAdapter
import base.BaseFragment
import kotlinx.coroutines.Dispatchers
import model.Article
import pe.com.evbelor.R
import pe.com.evbelor.databinding.FragmentSearchBinding
import util.ArticuloBinder
import util.ArticuloMenuActions
import util.FavoriteBinder
import util.HintDisplay

class SearchFragment : BaseFragment(), ArticleAdapter.ArticleAdapterListener, ArticleAdapter.ArticleAdapterCallback {

    /**
     * Comes from the arguments in onCreate, and resultCount is its size as read then.
     */
    private lateinit var articles: List<Article>
    private lateinit var adapter: ArticleAdapter
    /**
     * Non-null only between onCreateView and onDestroyView, so every binding!! assumes the view
     * exists.
     */
    private var binding: FragmentSearchBinding? = null
    private var searchText: String = ""
    private var resultCount = 0
    private var selectedPosition: Int = 0
    /**
     * Set only by rememberSelection; a menu action before any selection throws, and the catch
     * below turns that into a false return.
     */
    private lateinit var selectedArticle: Article

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs a bundle holding the list under ARG_ARTICLES or this throws; toString() makes a
        // missing search text the string "null".
        arguments!!.let {
            searchText = it.getString(ARG_SEARCHTEXT).toString()
            articles = it.getParcelableArrayList<Article>(ARG_ARTICLES)!!
            resultCount = articles.size
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as MainActivity).supportActionBar?.title =
            resources.getString(R.string.search_results, resultCount.toString())

        (activity as MainActivity).supportActionBar?.subtitle =
            resources.getString(R.string.search_results1, searchText)

        // Builds a vertical list with a divider between rows.
        binding!!.recyclerSearch.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding!!.recyclerSearch.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))

        // The adapter reads and reports selection through this fragment, so rememberSelection must
        // run before a menu item acts on selectedArticle.
        adapter = ArticleAdapter(requireContext(), articles, true, searchText, 301,
            this, this)
        binding!!.recyclerSearch.adapter = adapter
    }

    /**
     * Returns true only for the three ids it handles, so other ids stay open to other handlers.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        try {
            when (item.itemId) {
                1007 -> {
                    ArticuloMenuActions.perform(
                        requireActivity(), binding!!.SearchFragmentView,
                        selectedArticle
                    )
                }
                1001 -> {
                    val activity = requireActivity() as MainActivity
                    val vm = activity.viewModel
                    val numero = selectedArticle.number
                    // The add runs on the IO dispatcher in the view model's scope, and its result
                    // is observed against this fragment's view lifecycle.
                    liveData(vm.viewModelScope.coroutineContext + Dispatchers.IO) {
                        emit(vm.agregar(numero))
                    }.observe(viewLifecycleOwner,
                        FavoriteBinder(binding!!.SearchFragmentView, selectedArticle))
                    // The flag and row refresh happen at once, without waiting for the background
                    // add; they use the adapter's current article and the stored position.
                    adapter.currentArticle().favorite = 1
                    adapter.notifyItemChanged(selectedPosition)
                }
                1002 -> {
                    val activity = requireActivity() as MainActivity
                    val vm = activity.viewModel
                    val numero = selectedArticle.number
                    liveData(vm.viewModelScope.coroutineContext + Dispatchers.IO) {
                        emit(vm.remover(numero))
                    }.observe(viewLifecycleOwner,
                        ArticuloBinder(binding!!.SearchFragmentView, selectedArticle))
                    // Mirrors the add case: clears the flag locally and redraws the stored row.
                    adapter.currentArticle().favorite = 0
                    adapter.notifyItemChanged(selectedPosition)
                }
                else -> return false
            }
            return true
        } catch (ex: Exception) {
            // Any failure, such as an unset selection or a missing view, is logged and reported as
            // not handled.
            ex.printStackTrace()
            return false
        }
    }

    /**
     * Called by the adapter when a row is picked, so a later context-menu action knows which
     * article and row to use.
     */
    override fun rememberSelection() {
        selectedArticle = adapter.currentArticle()
        selectedPosition = adapter.selectedPosition
    }

    override fun showHoldPressHint() {
        HintDisplay.show(binding!!.SearchFragmentView, resources.getString(R.string.hold_press))
    }

    companion object {
        /**
         * Keys for the arguments bundle; whatever creates this fragment must put the list and text
         * under these exact names.
         */
        private const val ARG_ARTICLES = "argumLista"
        private const val ARG_SEARCHTEXT = "searchtext"
    }
}
