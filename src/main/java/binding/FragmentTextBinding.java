package binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pe.com.evbelor.R;

public final class FragmentTextBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout TextFragmentView;

    @NonNull
    public final RelativeLayout progressBarText;

    @NonNull
    public final RecyclerView recyclerText;

    public FragmentTextBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout TextFragmentView,
            @NonNull RelativeLayout progressBarText, @NonNull RecyclerView recyclerText) {
        this.rootView = rootView;
        this.TextFragmentView = TextFragmentView;
        this.progressBarText = progressBarText;
        this.recyclerText = recyclerText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTextBinding bind(@NonNull View rootView) {
        // The root layout itself is TextFragmentView.
        int id;
        missingId: {
            id = R.id.progressBarText;
            RelativeLayout progressBarText = ViewBindings.findChildViewById(rootView, id);
            if (progressBarText == null) {
                break missingId;
            }
            id = R.id.recyclerText;
            RecyclerView recyclerText = ViewBindings.findChildViewById(rootView, id);
            if (recyclerText == null) {
                break missingId;
            }
            RelativeLayout TextFragmentView = (RelativeLayout) rootView;
            return new FragmentTextBinding(TextFragmentView, TextFragmentView, progressBarText, recyclerText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
