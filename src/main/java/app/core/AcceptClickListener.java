package app.core;

import android.view.View;

/**
 * Forwards the click to notifyItemClicked with the listener captured at construction. The clicked
 * view is ignored.
 */
final class AcceptClickListener implements View.OnClickListener {

    private final RecipeDetailViewHolder presenter;
    private final RecipeDetailAdapter.RecipeItemListener item;

    AcceptClickListener(RecipeDetailViewHolder presenter, RecipeDetailAdapter.RecipeItemListener item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        presenter.notifyItemClicked(item);
    }
}
