/*
 * Forwards a click to the holder's notifyFavouriteClicked with the listener captured at
 * construction; the clicked view is ignored.
 */
package app.core;

import android.view.View;

final class FavouriteClickListener implements View.OnClickListener {

    private final RecipeDetailViewHolder holder;
    private final RecipeDetailAdapter.RecipeItemListener listener;

    FavouriteClickListener(RecipeDetailViewHolder holder, RecipeDetailAdapter.RecipeItemListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        holder.notifyFavouriteClicked(listener);
    }
}
