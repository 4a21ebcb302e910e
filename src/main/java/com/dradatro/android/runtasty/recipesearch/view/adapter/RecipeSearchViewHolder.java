/*
 * Binds one search-result row through data binding and sends favourite and row clicks to the
 * adapter's callback.
 */
package com.dradatro.android.runtasty.recipesearch.view.adapter;

import android.databinding.DataBindingUtil;
import android.view.View;

import com.dradatro.android.runtasty.databinding.ListItemRecipeBinding;
import com.dradatro.android.runtasty.view.adapter.BaseRecipeListAdapter;
import com.dradatro.android.runtasty.view.viewholder.BaseRecipeViewHolder;

public class RecipeSearchViewHolder extends BaseRecipeViewHolder
{
	public RecipeSearchViewHolder(final View itemView, final BaseRecipeListAdapter.Callback callback)
	{
		super(itemView);
		view = (ListItemRecipeBinding) DataBindingUtil.bind(itemView);

		// Both lambdas read the recipe field when the click happens, so they report the recipe
		// bound at that moment, not one fixed when the holder was built.
		view.listItemRecipeFavourite.setOnClickListener(v -> callback.onFavouriteClicked(recipe));
		view.getRoot().setOnClickListener(v -> callback.onRecipeClicked(recipe));
	}
}
