/*
 * Holds the four views of a recipe search screen in public final fields, set once by a subclass:
 * an empty-state layout, a list, a tag row and its horizontal scroll container.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public abstract class FragmentRecipeSearchBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout emptyState;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final LinearLayout tagGroup;
    @NonNull
    public final HorizontalScrollView tagScrollView;

    protected FragmentRecipeSearchBinding(DataBindingComponent bindingComponent, View root, LinearLayout emptyState, RecyclerView listView, LinearLayout tagGroup, HorizontalScrollView tagScrollView) {
        // Zero observed fields, so nothing in this binding is watched for changes.
        super(bindingComponent, root, 0);
        this.emptyState = emptyState;
        this.listView = listView;
        this.tagGroup = tagGroup;
        this.tagScrollView = tagScrollView;
    }
}
