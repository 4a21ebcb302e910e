/*
 * Binds a recipe list row and wires its favourite button and root view to listener objects. These
 * call back into this holder, which passes its current recipe to the adapter listener.
 */
package app.core;

import android.databinding.DataBindingUtil;
import android.view.View;

public final class RecipeListViewHolder extends BaseRecipeViewHolder {

	public RecipeListViewHolder(View itemView, BaseRecipeAdapter.RecipeAdapterListener callback) {
		super(itemView);

		binding = DataBindingUtil.bind(itemView);
		binding.favouriteButton.setOnClickListener(new FavouriteButtonClickListener(this, callback));
		binding.getRoot().setOnClickListener(new SecondActionClickListener(this, callback));
	}

	final void notifyFavouriteClick(BaseRecipeAdapter.RecipeAdapterListener listener) {
		listener.onFavouriteClick(recipe);
	}

	final void notifyItemClick(BaseRecipeAdapter.RecipeAdapterListener listener) {
		listener.onRecipeClick(recipe);
	}
}
