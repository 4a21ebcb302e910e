/*
 * Row holder for favourite recipes that binds the inflated row with data binding and routes taps
 * to the adapter callback.
 */
package com.dradatro.android.runtasty.favouritelist.view.adapter;

import android.databinding.DataBindingUtil;
import android.view.View;

import com.dradatro.android.runtasty.databinding.ListItemRecipeBinding;
import com.dradatro.android.runtasty.view.adapter.BaseRecipeListAdapter;
import com.dradatro.android.runtasty.view.viewholder.BaseRecipeViewHolder;

public class FavouriteListViewHolder extends BaseRecipeViewHolder {

    public FavouriteListViewHolder(final View itemView, final BaseRecipeListAdapter.Callback callback) {
        super(itemView);

        view = (ListItemRecipeBinding) DataBindingUtil.bind(itemView);
        // Both listeners read the inherited recipe field when the click happens. They therefore
        // report whichever recipe the holder was last bound to, not the one present at
        // construction.
        view.listItemRecipeFavourite.setOnClickListener(v -> callback.onFavouriteClicked(recipe));
        view.getRoot().setOnClickListener(v -> callback.onRecipeClicked(recipe));
    }

}
