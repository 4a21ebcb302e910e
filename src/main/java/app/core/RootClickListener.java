/*
 * Sends a click on a grid recipe card's root view to the holder, which reports its current recipe
 * to the callback as a recipe click.
 */
package app.core;

import android.view.View;

final class RootClickListener implements View.OnClickListener {

	private final RecipeGridViewHolder               holder;
	private final ContentListAdapter.ItemActionListener callback;

	RootClickListener(RecipeGridViewHolder holder, ContentListAdapter.ItemActionListener callback) {
		this.holder = holder;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		holder.notifyItemClick(callback);
	}
}
