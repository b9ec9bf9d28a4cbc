/*
 * Receives the repository's map of títulos to capítulos, copies it into the index fragment's lists
 * and gives the expandable list a new adapter that reads from those lists. A failure goes to the
 * activity's error handler, and Loading changes nothing. The adapter shows each título, with its
 * heading and name, as a group, and each capítulo, with its name and description, as a child,
 * using two platform row layouts.
 */
package ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import androidx.lifecycle.Observer
import model.Capitulo
import model.Titulo
import pe.com.evbelor.view.MainActivity
import pe.com.evbelor.view.MainFragment
import state.UiState

/** Fills the index with the títulos as groups and their capítulos as children. */
class TituloObserver(private val fragment: MainFragment) : Observer<UiState> {

    override fun onChanged(state: UiState) {
        when (state) {
            is UiState.Success<*> -> {
                @Suppress("UNCHECKED_CAST")
                val capitulos = state.data as Map<Titulo, List<Capitulo>>
                // Cleared first, so a second Success replaces the index rather than adding to it;
                // the order of the groups is the map's key order.
                fragment.titulos.clear()
                fragment.titulos.addAll(capitulos.keys)
                fragment.capitulosPorTitulo.clear()
                fragment.capitulosPorTitulo.putAll(capitulos)
                // binding must still be set, that is, the fragment's view must exist when the
                // result arrives.
                fragment.binding!!.expandListView.setAdapter(IndexAdapter())
            }
            is UiState.Failure -> (fragment.activity as MainActivity).errorHandler().report(state.exception)
            else -> {}
        }
    }

    private inner class IndexAdapter : BaseExpandableListAdapter() {
        override fun getGroupCount() = fragment.titulos.size

        override fun getChildrenCount(groupPosition: Int) = capitulos(groupPosition).size

        override fun getGroup(groupPosition: Int) = fragment.titulos[groupPosition]

        override fun getChild(groupPosition: Int, childPosition: Int) = capitulos(groupPosition)[childPosition]

        /**
         * Ids are positions and hasStableIds is false, so ids say nothing across changes.
         */
        override fun getGroupId(groupPosition: Int) = groupPosition.toLong()

        override fun getChildId(groupPosition: Int, childPosition: Int) = childPosition.toLong()

        override fun hasStableIds() = false

        override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

        override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
            val titulo = getGroup(groupPosition)
            return row(android.R.layout.simple_expandable_list_item_2, convertView, parent, titulo.titulo, titulo.nombre)
        }

        override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean,
                                  convertView: View?, parent: ViewGroup): View {
            val capitulo = getChild(groupPosition, childPosition)
            return row(android.R.layout.simple_list_item_2, convertView, parent, capitulo.nombre, capitulo.descripcion)
        }

        /**
         * The Titulo is the key, and as a data class it matches by content; a título absent from
         * the map gets no children.
         */
        private fun capitulos(groupPosition: Int) = fragment.capitulosPorTitulo[getGroup(groupPosition)].orEmpty()

        private fun row(layout: Int, convertView: View?, parent: ViewGroup, line1: String, line2: String): View {
            // A view handed back for reuse is refilled rather than inflated again.
            val view = convertView ?: LayoutInflater.from(parent.context).inflate(layout, parent, false)
            view.findViewById<TextView>(android.R.id.text1)!!.text = line1
            view.findViewById<TextView>(android.R.id.text2)!!.text = line2
            return view
        }
    }
}
