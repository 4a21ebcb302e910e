/*
 * Forwards a click on a grid recipe card's favourite button to the holder, which then reports its
 * current recipe to the stored callback.
 */
package app.core;

import android.view.View;

final class BindingClickListener implements View.OnClickListener {

	private final RecipeGridViewHolder               holder;
	private final ContentListAdapter.ItemActionListener callback;

	BindingClickListener(RecipeGridViewHolder holder, ContentListAdapter.ItemActionListener callback) {
		this.holder = holder;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		holder.notifyFavouriteClick(callback);
	}
}
