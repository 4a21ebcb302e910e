/*
 * Forwards each click on the view it is attached to into the recipe list fragment's
 * loadSearchTagsClicked, passing the clicked view along; instances come only from the static
 * create factory.
 */
package com.dradatro.android.runtasty.recipelist.view;

import android.view.View;

final class LoadSearchTagsClickListener implements View.OnClickListener {

    private final RecipeListFragment fragment;

    private LoadSearchTagsClickListener(RecipeListFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(RecipeListFragment fragment) {
        return new LoadSearchTagsClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.loadSearchTagsClicked(view);
    }
}
