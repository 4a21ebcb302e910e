package app.core;

import android.view.View;

/**
 * Forwards the click to notifyVideoPlayClicked with the listener captured at construction. The
 * clicked view is ignored.
 */
final class VideoPlayClickListener implements View.OnClickListener {

    private final RecipeDetailViewHolder holder;
    private final RecipeDetailAdapter.RecipeItemListener listener;

    VideoPlayClickListener(RecipeDetailViewHolder holder, RecipeDetailAdapter.RecipeItemListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        holder.notifyVideoPlayClicked(listener);
    }
}
