package app.core;

import android.view.View;

/**
 * Sends every click to onInfoDismissed and ignores the clicked view.
 */
final class AddFavouriteClickListener implements View.OnClickListener {

	private final ContentListAdapter.ItemActionListener callback;

	@Override
	public final void onClick(View v) {
		callback.onInfoDismissed();
	}

	AddFavouriteClickListener(ContentListAdapter.ItemActionListener callback) {
		this.callback = callback;
	}
}
