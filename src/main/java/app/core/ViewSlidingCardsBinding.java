/*
 * Exposes the RecyclerView and the emptyText TextView of the sliding cards layout. Both are set
 * once by the constructor, and ViewSlidingCardsBindingImpl supplies them from its binding slots.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ViewSlidingCardsBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView emptyText;

    protected ViewSlidingCardsBinding(android.databinding.DataBindingComponent bindingComponent, View root, RecyclerView recyclerView
        , android.widget.TextView emptyText
        ) {
        super(bindingComponent, root, 0);
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }
}
