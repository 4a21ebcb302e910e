/*
 * Holds one recipe row: taps on the whole row and on the favourite button go to the adapter
 * callback, and recycling clears the image, title and tag.
 */
package com.dradatro.android.runtasty.recipelist.view.adapter;

import android.databinding.DataBindingUtil;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dradatro.android.runtasty.view.viewholder.BaseRecipeViewHolder;

public class RecipeViewHolder extends BaseRecipeViewHolder {

    public RecipeViewHolder(View itemView, ContentListAdapter.Callback callback) {
        super(itemView);
        view = DataBindingUtil.bind(itemView);
        // Both listeners read recipe when the tap happens, so after recycleView sets it to null
        // the callback receives null until the next bind.
        view.listItemRecipeFavourite.setOnClickListener((view) -> callback.onFavouriteClicked(recipe));
        view.getRoot().setOnClickListener((view) -> callback.onRecipeClicked(recipe));
    }


    public void recycleView() {
        // Cancels the pending image load first, then empties the views so the reused row shows
        // nothing from its previous recipe.
        Glide.clear(view.listItemRecipeImage);
        recipe = null;
        view.executePendingBindings();
        view.listItemRecipeImage.setImageDrawable(null);
        view.listItemRecipeTitle.setText(null);
        view.listItemRecipeTag.setText(null);
    }
}
