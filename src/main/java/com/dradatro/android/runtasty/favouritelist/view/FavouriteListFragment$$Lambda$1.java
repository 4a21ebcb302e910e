/*
 * Click listener that keeps a reference to a FavouriteListFragment and hands every click, with the
 * clicked View, to that fragment's _lambda$onCreateView$0 method.
 */
package com.dradatro.android.runtasty.favouritelist.view;

import android.view.View;

final /* synthetic */ class FavouriteListFragment$$Lambda$1 implements android.view.View.OnClickListener {
    private final FavouriteListFragment fragment;

    private FavouriteListFragment$$Lambda$1(FavouriteListFragment favouriteListFragment) {
        this.fragment = favouriteListFragment;
    }

    /**
     * Because the constructor is private, instances can only be created through this static
     * factory.
     */
    public static android.view.View.OnClickListener lambdaFactory$(FavouriteListFragment favouriteListFragment) {
        return new FavouriteListFragment$$Lambda$1(favouriteListFragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment._lambda$onCreateView$0(view);
    }
}
