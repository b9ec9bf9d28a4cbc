/*
 * Holds the views of the text screen's layout as named fields, so code can reach them without
 * looking them up; getRoot gives the view the screen shows.
 */
package binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentTextBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout TextFragmentView;

    @NonNull
    public final RelativeLayout progressBarText;

    @NonNull
    public final RecyclerView recyclerText;

    /**
     * Takes views that were already found and checks none of them, so callers must pass the right
     * ones.
     */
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
}
