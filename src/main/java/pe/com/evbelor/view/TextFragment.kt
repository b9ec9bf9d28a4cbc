/*
 * Shows the articles of one title and chapter as a vertical list. onCreate reads which chapter and
 * optional target article from the arguments, onCreateView builds the binding by hand, and
 * onViewCreated observes the view model's article load and fills the list. The fragment is passed
 * to ArticleAdapter as both listener and callback, and rememberSelection stores the adapter's
 * current article and position. onContextItemSelected later acts on that stored article. The
 * binding is valid only between onCreateView and onDestroyView, so every binding!! must run in
 * that window.
 */
package pe.com.evbelor.view

import adapter.ArticleAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import base.BaseFragment
import binding.FragmentTextBinding
import model.Article
import pe.com.evbelor.R
import pe.com.evbelor.viewmodel.MainViewModel
import state.UiState
import util.ArticuloBinder
import util.ArticuloMenuActions
import util.FavoriteBinder
import util.HintDisplay

class TextFragment : BaseFragment(), ArticleAdapter.ArticleAdapterListener, ArticleAdapter.ArticleAdapterCallback {
    private val viewModel: MainViewModel by viewModels()
    var titleNumber = 0
    var chapterNumber = 0
    var hasGoto = false
    var gotoArticle = 0

    private var binding: FragmentTextBinding? = null

    private lateinit var adapterArticulos: ArticleAdapter
    private lateinit var listaArticulos: List<Article>
    private lateinit var articulo: Article
    private var selectedPosition = 0
    private var titleName = ""
    private var chapterName = ""
    /**
     * Arguments must be present: a null bundle throws at the first !!. Missing int or boolean keys
     * read as 0 or false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = this.arguments
        titleNumber = arguments?.getInt("numTitulo")!!
        chapterNumber = arguments!!.getInt("numCapitulo")
        // The template turns a missing string into the text "null" rather than a null value.
        titleName = "${arguments.getString("nombreTitulo")}"
        chapterName = "${arguments.getString("nombreCapitulo")}"
        hasGoto = arguments.getBoolean("goto")
        // gotoArticle keeps its default of 0 unless goto is true.
        if (hasGoto) gotoArticle = arguments.getInt("goto_articulo")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_text, container, false)

        // The root layout itself is the TextFragmentView
        val textFragmentView = view as RelativeLayout
        // id is reassigned before each lookup, so the exception below names the first child view
        // that was not found.
        var id = R.id.progressBarText
        val progressBarText = ViewBindings.findChildViewById<RelativeLayout>(view, id)
        if (progressBarText != null) {
            id = R.id.recyclerText
            val recyclerText = ViewBindings.findChildViewById<RecyclerView>(view, id)
            if (recyclerText != null) {
                // The root RelativeLayout is passed twice, as root and as TextFragmentView.
                binding = FragmentTextBinding(textFragmentView, textFragmentView,
                    progressBarText, recyclerText)

                return binding!!.root
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any binding!! reached after this point throws, for example from a late observer or menu
        // callback.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Any exception during setup goes to the activity's error handler instead of crashing.
        // This relies on the host activity being a MainActivity.
        try {
            (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.titleTitulo, titleName)
            (activity as AppCompatActivity).supportActionBar?.subtitle = getString(R.string.titleCapitulo, chapterName)
            binding!!.recyclerText.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

            // Observing with viewLifecycleOwner stops updates once the view is destroyed, which
            // keeps binding!! inside its valid window.
            viewModel.loadArticles(titleNumber, chapterNumber).observe(viewLifecycleOwner, object : Observer<UiState> {
                override fun onChanged(uiState: UiState) {
                    when(uiState) {
                        is UiState.Loading -> {
                            binding!!.progressBarText.visibility = View.VISIBLE
                        }
                        is UiState.Success<*> -> {
                            binding!!.progressBarText.visibility = View.GONE
                            // The cast is unchecked: a Success carrying another type fails only
                            // when its elements are used as Article.
                            listaArticulos = uiState.data as List<Article>
                            // A new adapter is built on every Success, so any earlier selection
                            // state held by the old adapter is lost.
                            adapterArticulos = ArticleAdapter(requireContext(),
                                listaArticulos, false, "",
                                301,this@TextFragment,this@TextFragment)
                            binding!!.recyclerText.adapter = adapterArticulos
                            // Jumps to gotoArticle by subtracting the first article's number;
                            // fractional entries before it add extra rows. Example: 10, 11, 11.5,
                            // 12, 12.5, 13 gives two extra rows before article 13, so it scrolls to
                            // 13 - 10 + 2 = 5, and article 12 to 12 - 10 + 1 = 3.
                            if (hasGoto && listaArticulos.isNotEmpty())  {
                                // Articles with fractional numbers take extra rows in the list
                                var alternateArticles = 0
                                for (i in listaArticulos.indices) {
                                    // number is a Float; a nonzero remainder modulo 1 marks a
                                    // fractional article, and only those before gotoArticle are
                                    // counted.
                                    if (listaArticulos[i].number % 1 != 0f && listaArticulos[i].number < gotoArticle) {
                                        alternateArticles++
                                    }
                                }
                                // toInt truncates the first number, so a first article of 10.0 or
                                // 10.5 both give 10.
                                val firstArticle = listaArticulos[0].number.toInt()
                                (binding!!.recyclerText.layoutManager ?: return).scrollToPosition(gotoArticle - firstArticle + alternateArticles)
                            }
                        }
                        is UiState.Failure -> {
                            binding!!.progressBarText.visibility = View.GONE
                        }
                    }
                }
            })
        } catch (ex: java.lang.Exception) {
            (activity as MainActivity).errorHandler().report(ex)
        }
    }

    /**
     * Ids 1001, 1002 and 1007 add a favorite, remove a favorite and run ArticuloMenuActions. Other
     * ids return false so the menu event is not consumed.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        return try {
            when (item.itemId) {
                1001 -> {
                    // articulo is lateinit and only set by rememberSelection; reading it earlier
                    // throws, which the catch below turns into a false result.
                    (requireActivity() as MainActivity).viewModel.addFavoriteAction(articulo.number).observe(viewLifecycleOwner, FavoriteBinder(binding!!.TextFragmentView, articulo))

                    // The in-memory article is marked right away and only the remembered row is
                    // redrawn, independent of the favorite request's result.
                    adapterArticulos.currentArticle().favorite = 1
                    adapterArticulos.notifyItemChanged(selectedPosition)
                    true
                }
                1002 -> {
                    (requireActivity() as MainActivity).viewModel.removeFavoriteAction(articulo.number).observe(viewLifecycleOwner, ArticuloBinder(binding!!.TextFragmentView, articulo))

                    adapterArticulos.currentArticle().favorite = 0
                    adapterArticulos.notifyItemChanged(selectedPosition)
                    true
                }
                1007 -> {
                   ArticuloMenuActions.perform(requireActivity(), binding!!.TextFragmentView, articulo)
                    true
                }
                else -> false
            }
        } catch (ex:java.lang.Exception) {
            // Failures are only printed, and returning false leaves the item unhandled.
            ex.printStackTrace()
            false
        }
    }

    /**
     * Must run before a context item is chosen, since onContextItemSelected reads articulo and
     * selectedPosition. Both are copied from the adapter at the moment of the call.
     */
    override fun rememberSelection() {
        articulo = adapterArticulos.currentArticle()
        selectedPosition = adapterArticulos.selectedPosition
    }

    override fun showHoldPressHint() {
        // Needs a live binding, so it only works while the view exists.
        HintDisplay.show(binding!!.TextFragmentView, resources.getString(R.string.hold_press))
    }
}
