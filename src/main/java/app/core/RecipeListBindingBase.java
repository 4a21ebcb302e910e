/*
 * Holds a recipe list screen's RecyclerView, tag row and tag scroll view as public final fields
 * that a subclass sets once through the protected constructor.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public abstract class RecipeListBindingBase extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout tagGroup;
    @NonNull
    public final HorizontalScrollView tagScrollView;

    protected RecipeListBindingBase(DataBindingComponent bindingComponent, View root, RecyclerView recyclerView, LinearLayout tagGroup, HorizontalScrollView tagScrollView) {
        // Zero observed fields, so no change listeners are registered for this binding.
        super(bindingComponent, root, 0);
        this.recyclerView = recyclerView;
        this.tagGroup = tagGroup;
        this.tagScrollView = tagScrollView;
    }
}
