/*
 * Forwards a tap on a recipe row to the holder, which reports its current recipe to the adapter
 * listener's onRecipeClick.
 */
package app.core;

import android.view.View;

final class RecipeItemClickListener implements View.OnClickListener {

  private final RecipeViewHolder holder;

  private final BaseRecipeAdapter.RecipeAdapterListener listener;

  RecipeItemClickListener(RecipeViewHolder holder, BaseRecipeAdapter.RecipeAdapterListener listener) {
    this.holder = holder;
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    holder.onRecipeClicked(listener);
  }
}
