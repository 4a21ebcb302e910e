/*
 * When the search box closes, hides its clear button, turns off the home-as-up button and shows
 * the toolbar title again; returning false keeps the SearchView's default close behaviour.
 */
package app.core;

import android.support.v7.widget.SearchView;
import android.view.View;

final class SearchCloseListener implements SearchView.OnCloseListener {

	private final RecipeSearchFragment fragment;

	@Override
	public final boolean onClose() {
		RecipeSearchFragment.hideSearchCloseButton(fragment.toolbar);
		fragment.setActionBarHomeEnabled(false);
		if (fragment.titleView != null) {
			fragment.titleView.setVisibility(View.VISIBLE);
		}
		return false;
	}

	SearchCloseListener(RecipeSearchFragment fragment) {
		this.fragment = fragment;
	}
}
