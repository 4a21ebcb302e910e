/*
 * Forwards a tap on a recipe row's favourite button to the holder. The holder then reports its
 * current recipe to the adapter listener's onFavouriteClick.
 */
package app.core;

import android.view.View;

final class FavouriteItemClickListener implements View.OnClickListener {

  private final RecipeViewHolder holder;

  private final BaseRecipeAdapter.RecipeAdapterListener listener;

  FavouriteItemClickListener(RecipeViewHolder holder, BaseRecipeAdapter.RecipeAdapterListener listener) {
    this.holder = holder;
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    holder.onFavouriteClicked(listener);
  }
}
