package app.core;

import android.view.View;

/**
 * Sends every click to onInfoDismissed and ignores the clicked view.
 */
final class AddFavouriteClickListener implements View.OnClickListener {

	private final RecipeListAdapter2.ItemActionListener callback;

	@Override
	public final void onClick(View v) {
		callback.onInfoDismissed();
	}

	AddFavouriteClickListener(RecipeListAdapter2.ItemActionListener callback) {
		this.callback = callback;
	}
}
