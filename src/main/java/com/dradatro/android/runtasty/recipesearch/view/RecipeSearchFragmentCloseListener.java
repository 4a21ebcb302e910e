/*
 * Forwards SearchView close events to RecipeSearchFragment.onCloseSearch, and the boolean it
 * returns tells SearchView whether its default close behaviour is overridden.
 */
package com.dradatro.android.runtasty.recipesearch.view;

import android.support.v7.widget.SearchView;

final class RecipeSearchFragmentCloseListener implements SearchView.OnCloseListener {
  private final RecipeSearchFragment fragment;

  private RecipeSearchFragmentCloseListener(RecipeSearchFragment fragment) {
    this.fragment = fragment;
  }

  public static SearchView.OnCloseListener create(RecipeSearchFragment fragment) {
    return new RecipeSearchFragmentCloseListener(fragment);
  }

  @Override public boolean onClose() {
    return fragment.onCloseSearch();
  }
}
