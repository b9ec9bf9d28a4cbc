/*
 * Finds the expandable list of the index layout under a given root and keeps both, so callers
 * reach the list through a field instead of a lookup.
 */
package databinding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pe.com.evbelor.R;

public final class IndexBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ExpandableListView expandListView;

    public IndexBinding(@NonNull LinearLayout rootView, @NonNull ExpandableListView expandListView) {
        this.rootView = rootView;
        this.expandListView = expandListView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IndexBinding bind(@NonNull View rootView) {
        int id = R.id.expandListView;
        ExpandableListView expandListView = ViewBindings.findChildViewById(rootView, id);
        if (expandListView != null) {
            // The root must be a LinearLayout; the cast throws otherwise.
            return new IndexBinding((LinearLayout) rootView, expandListView);
        }
        // Reached only when the list is missing; the message names that view by its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
