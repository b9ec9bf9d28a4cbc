/*
 * Shows titles as groups of an expandable list with their chapters as children, loaded from the
 * view model through a `TituloObserver` that receives this fragment. A click on an eligible group,
 * or on any child, navigates to `TextFragment`. The navigation bundle carries the title number and
 * name, the chapter number and name, and `goto` = false. A group click sends chapter 0 with an
 * empty name. Both listeners return false, so the list also performs its default click handling.
 */
package pe.com.evbelor.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.core.os.bundleOf
import ui.BaseListFragment
import ui.TituloObserver
import model.Capitulo
import model.Titulo
import databinding.IndexBinding
import pe.com.evbelor.R
import pe.com.evbelor.viewmodel.MainViewModel

class MainFragment : BaseListFragment() {

    /**
     * Cleared in `onDestroyView`; the click listeners use `binding!!`, so they are set up only
     * while the view exists.
     */
    var binding: IndexBinding? = null
    private val viewModel: MainViewModel by viewModels()
    private lateinit var titulo: Titulo
    private var selectedCapitulo: Capitulo? = null
    var titulos = ArrayList<Titulo>()
    /**
     * `LinkedHashMap` keeps titles in insertion order.
     */
    var capitulosPorTitulo = LinkedHashMap<Titulo, List<Capitulo>>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = inflater.inflate(R.layout.fragment_index, container, false)
        binding = IndexBinding.bind(layout)
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as MainActivity).supportActionBar?.setTitle(resources.getString(R.string.app_name))
        (activity as MainActivity).supportActionBar?.setSubtitle("")
        try {
            // The observer is tied to the view lifecycle and is given this fragment as its target.
            viewModel.getTitulos().observe(viewLifecycleOwner, TituloObserver(this))
        } catch (e: Exception) {
            e.printStackTrace()
            (context as MainActivity).errorHandler().report(e)
        }
        binding!!.expandListView.setOnGroupClickListener { parent, _, groupPosition, _ ->
            titulo = parent.expandableListAdapter.getGroup(groupPosition) as Titulo
            // Clears any chapter kept from an earlier child click, so group navigation never
            // carries a stale chapter.
            selectedCapitulo = null

            // Only groups 1 and 6 to 9 open the text; the others just expand
            when (groupPosition + 1) {
                // Example: `groupPosition` 0 gives 1 and navigates; `groupPosition` 2 gives 3 and
                // returns false at once, so the group only expands or collapses.
                1, 6, 7, 8, 9 -> {} else -> return@setOnGroupClickListener false
            }

            findNavController().navigate(
                R.id.TextFragment,
                bundleOf(
                    Pair("numTitulo", titulo.numero),
                    Pair("nombreTitulo", titulo.nombre),
                    Pair("numCapitulo", 0),
                    Pair("nombreCapitulo", ""),
                    Pair("goto", false)
                ),
                null)

            // Returning false lets `ExpandableListView` still expand or collapse the group after
            // navigation.
            false
        }
        // Takes titulo from the child's own group, since another group may have been clicked since.
        binding!!.expandListView.setOnChildClickListener { parent, _, groupPosition, childPosition, _ ->
            titulo = parent.expandableListAdapter.getGroup(groupPosition) as Titulo
            // The child comes from the same group position, so chapter and title always match.
            selectedCapitulo = parent.expandableListAdapter.getChild(groupPosition, childPosition) as Capitulo

            findNavController().navigate(
                R.id.TextFragment,
                bundleOf(
                    Pair("numTitulo", titulo.numero),
                    Pair("nombreTitulo", titulo.nombre),
                    Pair("numCapitulo", selectedCapitulo!!.numero),
                    Pair("nombreCapitulo", selectedCapitulo!!.nombre),
                    Pair("goto", false)
                ),
                null)

            // False leaves the click unconsumed, so default child handling still runs.
            false
        }
    }

}
