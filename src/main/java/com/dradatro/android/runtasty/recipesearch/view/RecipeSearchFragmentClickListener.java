/*
 * Forwards each click on a view it is set on to the given fragment's handleClick, passing the
 * clicked view along.
 */
package com.dradatro.android.runtasty.recipesearch.view;

import android.view.View;

final class RecipeSearchFragmentClickListener implements View.OnClickListener {
    private final RecipeSearchFragment fragment;

    /**
     * Private, so instances come only from create, which returns them as the plain listener
     * interface.
     */
    private RecipeSearchFragmentClickListener(RecipeSearchFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(RecipeSearchFragment fragment) {
        return new RecipeSearchFragmentClickListener(fragment);
    }

    @Override public void onClick(View view) {
        fragment.handleClick(view);
    }
}
