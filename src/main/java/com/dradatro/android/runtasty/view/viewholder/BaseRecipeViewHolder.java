/*
 * Binds a recipe into a list row. It shows a "new" tag decided by NewRecipeManager, the title in
 * the recipe's current language, an image found by its drawable name, a gradient sized from the
 * screen width, up to four nutrition badges and the favourite heart. Subclasses must assign view
 * before bind is called. updateFavourite is also public for toggling after binding; it writes the
 * flag back onto the bound Recipe, so bind must have run first. Each optional part is set both
 * ways because recycled rows keep their old state.
 */
package com.dradatro.android.runtasty.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.Glide;
import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.databinding.ListItemRecipeBinding;
import com.dradatro.android.runtasty.utils.NewRecipeManager;
import com.dradatro.android.runtasty.view.utils.NutritionTraitService;

public abstract class BaseRecipeViewHolder extends RecyclerView.ViewHolder {

    protected Recipe recipe;
    protected ListItemRecipeBinding view;

    public BaseRecipeViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Recipe recipe) {
        this.recipe = recipe;

        if (NewRecipeManager.getInstance(RuntastyApp.getContext()).isNewRecipe(this.recipe)) {
            view.listItemRecipeTag.setText(R.string.runtasty_teaser_new);
            view.listItemRecipeTag.setVisibility(View.VISIBLE);
        } else {
            view.listItemRecipeTag.setVisibility(View.GONE);
        }
        view.listItemRecipeTitle.setText(recipe.getCurrentLanguage().getName());
        // The image name is resolved at run time as a drawable in the app's own package;
        // getIdentifier returns 0 when no drawable has that name.
        Glide.with(RuntastyApp.getContext())
                .load(RuntastyApp.getContext().getResources().getIdentifier(recipe.getImageName(), "drawable", RuntastyApp.getContext().getPackageName()))
                .dontAnimate()
                .into(view.listItemRecipeImage);
        DisplayMetrics displayMetrics = RuntastyApp.getContext().getResources().getDisplayMetrics();
        // The height is two thirds of two thirds of the screen width, which is 4/9. For example, a
        // 1080 px wide screen gives 1080/3*2 = 720, then 720/3*2 = 480 px.
        float height = (float) displayMetrics.widthPixels / 3f * 2f / (float) 3f * 2f;
        view.listItemRecipeGradient.getLayoutParams().height = (int) height;
        // All four badges are hidden first, and the loop below shows only the ones this recipe
        // fills.
        view.listItemRecipeNutritionTag1.setVisibility(View.GONE);
        view.listItemRecipeNutritionTag2.setVisibility(View.GONE);
        view.listItemRecipeNutritionTag3.setVisibility(View.GONE);
        view.listItemRecipeNutritionTag4.setVisibility(View.GONE);
        // A non-null tag list shows the trait container even when the count turns out to be zero.
        if (recipe.getTags() != null) {
            view.listItemRecipeNutritionTrait.setVisibility(View.VISIBLE);
            int iconDiameterDp = NutritionTraitService.getIconDiameter();
            int backgroundDiameterDp = NutritionTraitService.getBackgroundDiameter();
            // The loop indexes getTags() up to this count, so the count must not exceed the list
            // size. Indices from 4 on match no branch and add no badge.
            int backgroundCount = NutritionTraitService.getTagCounter(recipe);

            for (int i = 0; i < backgroundCount; i++) {
                Recipe.Tag tag = recipe.getTags().get(i);

                if (i == 0) {
                    view.listItemRecipeNutritionTag1.setBackgroundValues(NutritionTraitService.getColorResource(tag), backgroundDiameterDp);
                    view.listItemRecipeNutritionTag1.setImage(NutritionTraitService.getImageResource(tag), iconDiameterDp);
                    view.listItemRecipeNutritionTag1.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    view.listItemRecipeNutritionTag2.setBackgroundValues(NutritionTraitService.getColorResource(tag), backgroundDiameterDp);
                    view.listItemRecipeNutritionTag2.setImage(NutritionTraitService.getImageResource(tag), iconDiameterDp);
                    view.listItemRecipeNutritionTag2.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    view.listItemRecipeNutritionTag3.setBackgroundValues(NutritionTraitService.getColorResource(tag), backgroundDiameterDp);
                    view.listItemRecipeNutritionTag3.setImage(NutritionTraitService.getImageResource(tag), iconDiameterDp);
                    view.listItemRecipeNutritionTag3.setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    view.listItemRecipeNutritionTag4.setBackgroundValues(NutritionTraitService.getColorResource(tag), backgroundDiameterDp);
                    view.listItemRecipeNutritionTag4.setImage(NutritionTraitService.getImageResource(tag), iconDiameterDp);
                    view.listItemRecipeNutritionTag4.setVisibility(View.VISIBLE);
                }
            }
        } else {
            view.listItemRecipeNutritionTrait.setVisibility(View.GONE);
        }
        // Passing false keeps a plain bind from playing the pulse animation.
        updateFavourite(recipe.isFavourite(), false);
    }

    /**
     * Pulses the heart only when the recipe becomes a favourite through the user, meaning both
     * flags are true. It then picks the filled or outline icon from isFavourite alone.
     */
    public void updateFavourite(boolean isFavourite, boolean userHasFavourited) {
        if (isFavourite && userHasFavourited) {
            view.listItemRecipeFavourite.startAnimation(AnimationUtils.loadAnimation(RuntastyApp.getContext(), R.anim.pulse));
        }

        if (isFavourite) {
            view.listItemRecipeFavourite.setImageResource(R.drawable.ic_heart);
        } else {
            view.listItemRecipeFavourite.setImageResource(R.drawable.ic_heart_outline);
        }

        // Stores the state on the bound Recipe object itself, so a later bind of the same object
        // shows it. The recipe field must already be set by bind.
        recipe.setFavourite(isFavourite);
    }
}
