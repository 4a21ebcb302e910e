/*
 * Click listener that calls onInfoAccepted on the callback given at construction; the clicked view
 * is ignored.
 */
package app.core;

import android.view.View;

final class InfoAcceptClickListener implements View.OnClickListener {

	private final ContentListAdapter.ItemActionListener callback;

	@Override
	public final void onClick(View v) {
		callback.onInfoAccepted();
	}

	InfoAcceptClickListener(ContentListAdapter.ItemActionListener callback) {
		this.callback = callback;
	}
}
