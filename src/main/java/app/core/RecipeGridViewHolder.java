/*
 * Binds a grid recipe card and routes favourite-button and whole-card clicks back through this
 * holder, so the callback receives the recipe currently held. recycle cancels the Glide image load
 * and clears the recipe, image and texts, so a reused card shows nothing stale.
 */
package app.core;

import com.bumptech.glide.Glide;

import android.databinding.DataBindingUtil;
import android.view.View;

public final class RecipeGridViewHolder extends BaseRecipeViewHolder {

	public RecipeGridViewHolder(View itemView, ContentListAdapter.ItemActionListener callback) {
		super(itemView);

		binding = DataBindingUtil.bind(itemView);
		binding.favouriteButton.setOnClickListener(new BindingClickListener(this, callback));
		binding.getRoot().setOnClickListener(new RootClickListener(this, callback));
	}

	final void notifyFavouriteClick(ContentListAdapter.ItemActionListener listener) {
		listener.onRecipeFavouriteClicked(recipe);
	}

	final void notifyItemClick(ContentListAdapter.ItemActionListener listener) {
		listener.onRecipeClicked(recipe);
	}

	public final void recycle() {
		Glide.clear(binding.gradientImage);

		recipe = null;
		binding.executePendingBindings();
		binding.gradientImage.setImageDrawable(null);
		binding.description.setText(null);
		binding.title.setText(null);
	}
}
