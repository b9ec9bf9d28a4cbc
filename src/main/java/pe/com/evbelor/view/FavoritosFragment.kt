/*
 * Shows the user's favourite articles in a vertical, divided list fed by a `UiState` stream from
 * this fragment's view model. `Loading` shows the progress bar. `Success` hides it, toggles the
 * empty message and attaches a brand-new adapter over the returned list. `Failure` hides the bar
 * and reports through the activity's error handler. `rememberSelection` stores the adapter's
 * current article and position, and the context menu then acts on exactly that stored pair, either
 * removing the favourite (1002) or delegating the article to `ArticuloMenuActions` (1007).
 */
package pe.com.evbelor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.DividerItemDecoration
import databinding.FavoritosBinding
import util.ArticuloMenuActions
import util.HintDisplay
import util.ArticuloBinder
import base.BaseFragment
import adapter.ArticleAdapter
import model.Article
import state.UiState
import pe.com.evbelor.R
import pe.com.evbelor.viewmodel.MainViewModel

class FavoritosFragment : BaseFragment(),
    ArticleAdapter.ArticleAdapterListener,
    ArticleAdapter.ArticleAdapterCallback {

    /**
     * Nullable so the view hierarchy is dropped in `onDestroyView`; every access uses `!!`, so it
     * is only usable between `onCreateView` and `onDestroyView`.
     */
    private var binding: FavoritosBinding? = null
    /**
     * Reassigned on every `Success` emission, so the menu actions and `rememberSelection` always
     * reach the adapter currently attached to the list.
     */
    private lateinit var adapterArticulos: ArticleAdapter
    private val viewModel: MainViewModel by viewModels()
    /**
     * Set only in `rememberSelection`; a context action before any selection throws on this
     * `lateinit`, and `onContextItemSelected` catches it and returns false.
     */
    private lateinit var articulo: Article
    /**
     * Index into the adapter's items at the time of `rememberSelection`; it is used unchanged by
     * the removal action.
     */
    private var selectedPosition: Int = 0
    private lateinit var listaArticulos: MutableList<Article>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for `onPrepareOptionsMenu` below to be invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = inflater.inflate(R.layout.fragment_favoritos, container, false)
        binding = FavoritosBinding.bind(layout)
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Any exception during setup, including the `MainActivity` casts, is sent to the
        // activity's error handler instead of propagating.
        try {
            (activity as MainActivity).supportActionBar?.setTitle(resources.getString(R.string.mis_favoritos))
            (activity as MainActivity).supportActionBar?.setSubtitle("")

            binding!!.recyclerFavoritos.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            binding!!.recyclerFavoritos.addItemDecoration(
                DividerItemDecoration(
                    requireContext(),
                    DividerItemDecoration.VERTICAL
                )
            )

            // Bound to `viewLifecycleOwner`, so the observer stops when the view is destroyed and
            // the `binding!!` calls inside run only while `binding` is set.
            viewModel.getFavoritos().observe(viewLifecycleOwner, object : Observer<UiState> {
                override fun onChanged(state: UiState) {
                    when (state) {
                        is UiState.Loading -> {
                            binding!!.progressBarFavoritos.visibility = View.VISIBLE
                        }
                        is UiState.Success<*> -> {
                            binding!!.progressBarFavoritos.visibility = View.GONE

                            // `Success` is matched with a star projection, so the element type is
                            // asserted here with an unchecked cast.
                            listaArticulos = state.data as MutableList<Article>

                            // An empty list shows the "none" message and still attaches an adapter
                            // with zero rows.
                            if (listaArticulos.isNotEmpty()) {
                                binding!!.tvNoneFavoritos.visibility = View.GONE
                            } else {
                                binding!!.tvNoneFavoritos.visibility = View.VISIBLE
                            }

                            // A fresh adapter is built per emission rather than updating the old
                            // one; this fragment is passed as both listener and callback.
                            adapterArticulos = ArticleAdapter(
                                requireActivity(),
                                listaArticulos,
                                false,
                                "",
                                301,
                                this@FavoritosFragment,
                                this@FavoritosFragment
                            )

                            binding!!.recyclerFavoritos.adapter = adapterArticulos
                        }
                        is UiState.Failure -> {
                            binding!!.progressBarFavoritos.visibility = View.GONE

                            (activity as MainActivity).errorHandler().report(state.exception)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            (activity as MainActivity).errorHandler().report(e)
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        try {
            when (item.itemId) {
                // Removal goes through the activity's view model, not this fragment's, and is then
                // mirrored locally. Example: with 5 rows and `selectedPosition` 2, the item at
                // index 2 is removed and `notifyItemRangeRemoved(2, 1)` leaves 4 rows.
                1002 -> {
                    val fragmentActivity = requireActivity()
                    val fragmentView = binding!!.FavoritosFragmentView
                    val model = (fragmentActivity as MainActivity).viewModel
                    // Observed with the view's lifecycle, so the removal observer ends with this
                    // fragment's view.
                    model.removeFavoriteAction(articulo.number)
                        .observe(viewLifecycleOwner, ArticuloBinder(fragmentView, articulo))
                    adapterArticulos.items.remove(adapterArticulos.items[selectedPosition])
                    adapterArticulos.notifyItemRangeRemoved(selectedPosition, 1)
                    return true
                }
                // Hands the stored article and the fragment's root view to the shared menu
                // actions.
                1007 -> {
                    ArticuloMenuActions.perform(
                        requireContext(),
                        binding!!.FavoritosFragmentView,
                        articulo)
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached for unknown ids or after a caught exception, so the menu event is left for other
        // handlers.
        return false
    }

    override fun rememberSelection() {
        articulo = adapterArticulos.currentArticle()
        selectedPosition = adapterArticulos.selectedPosition
    }

    override fun showHoldPressHint() {
        HintDisplay.show(
            binding!!.FavoritosFragmentView,
            resources.getString(R.string.hold_press))
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Hides the favourites action while the favourites list itself is showing.
        val itemHide = menu.findItem(R.id.action_favorites)
        itemHide.isVisible = false
    }

}
