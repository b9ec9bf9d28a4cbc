/*
 * Finds the favourites screen's progress bar, list and empty-list text under a given root and
 * holds them together with the root. When the layout lacks one of them, binding fails with that
 * view's resource name.
 */
package databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pe.com.evbelor.R;

public final class FavoritosBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout FavoritosFragmentView;

    @NonNull
    public final ProgressBar progressBarFavoritos;

    @NonNull
    public final RecyclerView recyclerFavoritos;

    @NonNull
    public final TextView tvNoneFavoritos;

    public FavoritosBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout FavoritosFragmentView,
            @NonNull ProgressBar progressBarFavoritos, @NonNull RecyclerView recyclerFavoritos,
            @NonNull TextView tvNoneFavoritos) {
        this.rootView = rootView;
        this.FavoritosFragmentView = FavoritosFragmentView;
        this.progressBarFavoritos = progressBarFavoritos;
        this.recyclerFavoritos = recyclerFavoritos;
        this.tvNoneFavoritos = tvNoneFavoritos;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FavoritosBinding bind(@NonNull View rootView) {
        // The root layout itself is FavoritosFragmentView.
        int id;
        // Each failed lookup breaks out of this block with id still naming the missing view, so
        // the message after it can report that view; only a full set of views reaches the return.
        missingId: {
            id = R.id.progressBarFavoritos;
            ProgressBar progressBarFavoritos = ViewBindings.findChildViewById(rootView, id);
            if (progressBarFavoritos == null) {
                break missingId;
            }
            id = R.id.recyclerFavoritos;
            RecyclerView recyclerFavoritos = ViewBindings.findChildViewById(rootView, id);
            if (recyclerFavoritos == null) {
                break missingId;
            }
            id = R.id.tvNoneFavoritos;
            TextView tvNoneFavoritos = ViewBindings.findChildViewById(rootView, id);
            if (tvNoneFavoritos == null) {
                break missingId;
            }
            // The root must be a RelativeLayout, or the cast throws ClassCastException.
            RelativeLayout FavoritosFragmentView = (RelativeLayout) rootView;
            // The root goes in twice: once as the private root for getRoot and once as the public
            // field.
            return new FavoritosBinding(FavoritosFragmentView, FavoritosFragmentView, progressBarFavoritos,
                    recyclerFavoritos, tvNoneFavoritos);
        }
        // getResourceName turns the id into its full resource name, in the form package:id/name,
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
