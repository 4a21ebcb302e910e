/*
 * Turns View clicks into calls to RecipeSearchFragment.onLoadSearchTagsClick with the clicked
 * view, and instances come only from the static create factory.
 */
package com.dradatro.android.runtasty.recipesearch.view;

import android.view.View;

final class RecipeSearchFragmentLoadTagsClickListener implements View.OnClickListener {
  private final RecipeSearchFragment fragment;

  private RecipeSearchFragmentLoadTagsClickListener(RecipeSearchFragment fragment) {
    this.fragment = fragment;
  }

  public static View.OnClickListener create(RecipeSearchFragment fragment) {
    return new RecipeSearchFragmentLoadTagsClickListener(fragment);
  }

  @Override public void onClick(View view) {
    fragment.onLoadSearchTagsClick(view);
  }
}
