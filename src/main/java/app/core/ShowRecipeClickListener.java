/*
 * Asks the given FavouriteListFragment to show the recipe screen; which view was tapped makes no
 * difference.
 */
package app.core;

import android.view.View;

final class ShowRecipeClickListener implements View.OnClickListener {

  private final FavouriteListFragment fragment;

  ShowRecipeClickListener(FavouriteListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.showRecipeFragment();
  }
}
