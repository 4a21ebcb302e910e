package app.core;

import android.databinding.DataBindingUtil;
import android.view.View;

public final class RecipeViewHolder extends BaseRecipeViewHolder {

  public RecipeViewHolder(View view, final BaseRecipeAdapter.RecipeAdapterListener listener) {
    super(view);

    // The binding must exist before listeners are attached to its views.
    binding = (RecipeListItemBinding) DataBindingUtil.bind(view);
    // The favourite button reports onRecipeClick, and a tap on the row reports onFavouriteClick.
    binding.favouriteButton.setOnClickListener(new RecipeItemClickListener(this, listener));
    binding.getRoot().setOnClickListener(new FavouriteItemClickListener(this, listener));
  }

  final void onRecipeClicked(BaseRecipeAdapter.RecipeAdapterListener listener) {
    // recipe is read at click time, so it is the item bound most recently.
    listener.onRecipeClick(recipe);
  }

  final void onFavouriteClicked(BaseRecipeAdapter.RecipeAdapterListener listener) {
    listener.onFavouriteClick(recipe);
  }
}
