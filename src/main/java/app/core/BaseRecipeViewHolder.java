/*
 * Base view holder that fills one recipe list row: a "new" label, the recipe name, a background
 * image, up to four tag circles and a favourite heart. bind caches the white and primary colours
 * that updateFavourite later uses to tint the heart, so updateFavourite gives correct colours only
 * after at least one bind. updateFavourite is also public so the favourite state can be changed in
 * place, and it writes the new state back into the recipe. The binding field must be set before
 * bind is called.
 */
package app.core;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.lite.R;

public abstract class BaseRecipeViewHolder extends RecyclerView.ViewHolder {
    protected RecipeListItemBinding binding;
    protected Recipe recipe;
    /**
     * Filled by bind; until then it is 0.
     */
    private int whiteColor;
    private int primaryColor;

    public BaseRecipeViewHolder(View itemView) {
        super(itemView);
    }

    public final void bind(Recipe recipe) {
        this.recipe = recipe;
        Context context = binding.getRoot().getContext();
        whiteColor = ContextCompat.getColor(context, R.color.white);
        primaryColor = ContextCompat.getColor(context, R.color.primary);

        // The label is shown or hidden on every bind, so a recycled row never keeps the state of
        // the recipe it showed before.
        if (RecipeManager.getInstance(context).isNew(this.recipe)) {
            binding.title.setText(R.string.runtasty_teaser_new);
            binding.title.setVisibility(View.VISIBLE);
        } else {
            binding.title.setVisibility(View.GONE);
        }

        binding.description.setText(recipe.getCurrentLanguage().getName());
        Integer imageResourceId = recipe.getImageResourceId(context);
        Glide.with(context).load(imageResourceId).centerCrop().into(binding.gradientImage);
        // All four tag slots are hidden first; only the slots filled in the loop become visible
        // again, so a row that showed more tags earlier does not keep stale ones.
        binding.tag1.setVisibility(View.GONE);
        binding.tag2.setVisibility(View.GONE);
        binding.tag3.setVisibility(View.GONE);
        binding.tag4.setVisibility(View.GONE);
        if (recipe.getTags() != null) {
            // Caps the count at the four available slots. For example, 6 tags show the first 4,
            // and 2 tags fill tag1 and tag2 while tag3 and tag4 stay gone.
            int maxTags = recipe.getTags().size() < 4 ? recipe.getTags().size() : 4;
            for (int i = 0; i < maxTags; i++) {
                Recipe.Tag tag = recipe.getTags().get(i);
                // The tag decides both the circle colour (a colour resource resolved here) and the
                // icon set on the slot below.
                int color = ContextCompat.getColor(context, TagResources.getTagColor(tag));

                if (i == 0) {
                    binding.tag1.setCircleBackgroundColor(color);
                    binding.tag1.setImageResource(TagResources.getTagIcon(tag));
                    binding.tag1.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    binding.tag2.setCircleBackgroundColor(color);
                    binding.tag2.setImageResource(TagResources.getTagIcon(tag));
                    binding.tag2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    binding.tag3.setCircleBackgroundColor(color);
                    binding.tag3.setImageResource(TagResources.getTagIcon(tag));
                    binding.tag3.setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    binding.tag4.setCircleBackgroundColor(color);
                    binding.tag4.setImageResource(TagResources.getTagIcon(tag));
                    binding.tag4.setVisibility(View.VISIBLE);
                }
            }
        }

        // Binding passes animate false, so showing a row never plays the pulse; only a later call
        // with both flags true does.
        updateFavourite(recipe.isFavourite(), false);
    }

    public final void updateFavourite(boolean fav, boolean animate) {
        // The pulse plays only when the item becomes a favourite with animation requested;
        // removing a favourite never animates.
        if (fav && animate) {
            Animation tweenAnimation = AnimationUtils.loadAnimation(RuntastyApp.getContext(), R.anim.pulse);
            binding.favouriteButton.startAnimation(tweenAnimation);
        }

        if (fav) {
            binding.favouriteButton.setImageResource(R.drawable.ic_heart);
            ImageViewCompat.setImageTintList(binding.favouriteButton, ColorStateList.valueOf(primaryColor));
        } else {
            binding.favouriteButton.setImageResource(R.drawable.ic_heart_outline);
            ImageViewCompat.setImageTintList(binding.favouriteButton, ColorStateList.valueOf(whiteColor));
        }
        // Writes the state into the bound recipe object, so the model matches what the heart now
        // shows.
        recipe.setFavourite(fav);
    }
}
