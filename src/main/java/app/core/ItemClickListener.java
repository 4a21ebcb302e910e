/*
 * Passes a click to the owning cross-selling view holder, which notifies the stored callback; the
 * clicked view is ignored and the holder decides what to report.
 */
package app.core;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

	private final RecipeListCrossSellingViewHolder owner;
	private final ContentListAdapter.ItemActionListener         callback;

	ItemClickListener(RecipeListCrossSellingViewHolder owner, ContentListAdapter.ItemActionListener callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		owner.notifyClicked(callback);
	}
}
