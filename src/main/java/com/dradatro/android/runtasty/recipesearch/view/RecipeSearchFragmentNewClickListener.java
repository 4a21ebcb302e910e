/*
 * Turns View clicks into calls to RecipeSearchFragment.onNewClick with the clicked view, and the
 * private constructor leaves create as the only way to build one.
 */
package com.dradatro.android.runtasty.recipesearch.view;

import android.view.View;

final class RecipeSearchFragmentNewClickListener implements View.OnClickListener {
  private final RecipeSearchFragment fragment;

  private RecipeSearchFragmentNewClickListener(RecipeSearchFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(RecipeSearchFragment fragment) {
    return new RecipeSearchFragmentNewClickListener(fragment);
  }

  @Override public void onClick(View view) {
    fragment.onNewClick(view);
  }
}
