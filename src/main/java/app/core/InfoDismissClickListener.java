/*
 * Click listener that calls onInfoDismissed on the callback given at construction; the clicked
 * view is ignored.
 */
package app.core;

import android.view.View;

final class InfoDismissClickListener implements View.OnClickListener {

	private final ContentListAdapter.ItemActionListener callback;

	@Override
	public final void onClick(View v) {
		callback.onInfoDismissed();
	}

	InfoDismissClickListener(ContentListAdapter.ItemActionListener callback) {
		this.callback = callback;
	}
}
