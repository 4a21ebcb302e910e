package app.core;

import android.view.View;

/**
 * Routes a tap to the holder's onFavouriteClicked, which reads the holder's current recipe at
 * click time.
 */
final class FavouriteItemClickListener implements View.OnClickListener {

  private final RecipeViewHolder holder;

  private final RecipeAdapter2.RecipeAdapterListener listener;

  FavouriteItemClickListener(RecipeViewHolder holder, RecipeAdapter2.RecipeAdapterListener listener) {
    this.holder = holder;
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    holder.onFavouriteClicked(listener);
  }
}
