package app.core;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Forwards a click to the view holder as a favourite click for the bound item.
 */
final class FavouriteButtonClickListener implements View.OnClickListener {

    @NonNull
    private final RecipeListViewHolder owner;

    @NonNull
    private final BaseRecipeAdapter.RecipeAdapterListener item;

    FavouriteButtonClickListener(
            @NonNull RecipeListViewHolder owner,
            @NonNull BaseRecipeAdapter.RecipeAdapterListener item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        owner.notifyFavouriteClick(item);
    }
}
