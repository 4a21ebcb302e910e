/*
 * Holder for a recipe list row. It binds the row view and wires two clicks, each through a small
 * listener class that calls back into this holder, which passes its inherited recipe field to the
 * adapter listener.
 */
package app.core;

import android.databinding.DataBindingUtil;
import android.view.View;

public final class RecipeViewHolder extends BaseRecipeViewHolder {

  public RecipeViewHolder(View view, final BaseRecipeAdapter.RecipeAdapterListener listener) {
    super(view);

    binding = (RecipeListItemBinding) DataBindingUtil.bind(view);
    // The favourite button reports onFavouriteClick, and a tap on the row reports onRecipeClick.
    binding.favouriteButton.setOnClickListener(new FavouriteItemClickListener(this, listener));
    binding.getRoot().setOnClickListener(new RecipeItemClickListener(this, listener));
  }

  /**
   * The recipe is read when the tap happens, so a recycled holder reports the recipe it was bound
   * to last.
   */
  final void onFavouriteClicked(BaseRecipeAdapter.RecipeAdapterListener listener) {
    listener.onFavouriteClick(recipe);
  }

  final void onRecipeClicked(BaseRecipeAdapter.RecipeAdapterListener listener) {
    listener.onRecipeClick(recipe);
  }
}
