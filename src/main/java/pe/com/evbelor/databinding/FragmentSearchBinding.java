/*
 * Inflates or binds the search screen's layout and keeps its root and list, throwing with the
 * view's resource name when the list is missing.
 */
package pe.com.evbelor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pe.com.evbelor.R;

public final class FragmentSearchBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout SearchFragmentView;

    @NonNull
    public final RecyclerView recyclerSearch;

    public FragmentSearchBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout SearchFragmentView,
            @NonNull RecyclerView recyclerSearch) {
        this.rootView = rootView;
        this.SearchFragmentView = SearchFragmentView;
        this.recyclerSearch = recyclerSearch;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflated unattached: with attachment, inflate would return the parent, so the new
        // root is added by hand and bind gets the inflated view itself.
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchBinding bind(@NonNull View rootView) {
        // The root layout itself is SearchFragmentView.
        int id = R.id.recyclerSearch;
        // Looks only among the root's children, not at the root itself.
        RecyclerView recyclerSearch = ViewBindings.findChildViewById(rootView, id);
        if (recyclerSearch != null) {
            // The cast needs a RelativeLayout root.
            RelativeLayout SearchFragmentView = (RelativeLayout) rootView;
            return new FragmentSearchBinding(SearchFragmentView, SearchFragmentView, recyclerSearch);
        }
        // Reached only when the list is absent; the exception carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
