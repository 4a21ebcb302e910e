/*
 * On click, hides the placeholder fragment's content view and shows its loading view.
 */
package app.core;

import android.view.View;

final class PlaceholderClickListener implements View.OnClickListener {
    private final PlaceholderFragment host;

    PlaceholderClickListener(PlaceholderFragment placeholderFragment) {
        this.host = placeholderFragment;
    }

    @Override
    public final void onClick(View view) {
        PlaceholderFragment placeholderFragment = this.host;
        ReactNativeManager.getInstance();
        placeholderFragment.getActivity();
        // 8 and 0 are the values of View.GONE and View.VISIBLE.
        placeholderFragment.contentView.setVisibility(8);
        placeholderFragment.loadingView.setVisibility(0);
    }
}
