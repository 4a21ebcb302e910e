/*
 * Gives typed access to the favourites screen: the empty-state layout and its body text, the
 * favourites list and a StyledButton. All are assigned once by a subclass through the protected
 * constructor, and no observed fields are registered.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class FavouritesBindingBase extends ViewDataBinding {
    @NonNull
    public final LinearLayout emptyState;
    @NonNull
    public final TextView emptyStateBody;
    @NonNull
    public final RecyclerView favouritesList;
    /**
     * The subclass casts its slot to StyledButton, so the layout must declare that view as this
     * class or construction fails with a ClassCastException.
     */
    @NonNull
    public final StyledButton recipeItem;

    protected FavouritesBindingBase(DataBindingComponent bindingComponent, View root, LinearLayout emptyState
        , TextView emptyStateBody, RecyclerView favouritesList, StyledButton recipeItem
    ) {
        super(bindingComponent, root, 0);
        this.emptyState = emptyState;
        this.emptyStateBody = emptyStateBody;
        this.favouritesList = favouritesList;
        this.recipeItem = recipeItem;
    }

}
