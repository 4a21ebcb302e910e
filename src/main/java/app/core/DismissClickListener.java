package app.core;

import android.view.View;

/**
 * Forwards the click to notifyFavouriteClicked with the listener captured at construction. The
 * clicked view is ignored.
 */
final class DismissClickListener implements View.OnClickListener {

    private final RecipeDetailViewHolder presenter;
    private final RecipeDetailAdapter.RecipeItemListener item;

    DismissClickListener(RecipeDetailViewHolder presenter, RecipeDetailAdapter.RecipeItemListener item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        presenter.notifyFavouriteClicked(item);
    }
}
