package app.core;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Forwards a click to the view holder as an item click for the bound item.
 */
final class SecondActionClickListener implements View.OnClickListener {

    @NonNull private final RecipeListViewHolder owner;

    @NonNull
    private final BaseRecipeAdapter.RecipeAdapterListener item;

    SecondActionClickListener(
            @NonNull RecipeListViewHolder owner,
            @NonNull BaseRecipeAdapter.RecipeAdapterListener item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        owner.notifyItemClick(item);
    }
}
