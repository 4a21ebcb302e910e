/*
 * Fills one recipe detail item of a RecyclerView from a Recipe through a data-binding object, and
 * forwards favourite and video taps to the adapter's callback. The constructor wires the click
 * listeners once, and bind then rebuilds every part of the item for the given recipe, clearing
 * dynamically added children first because holders are reused. Tags are laid out greedily into
 * rows of horizontal LinearLayouts, stacked by id. When the full tag group needs more than two
 * rows, a second, two-row overlay ending in a "..." button is shown instead, and tapping the
 * button reveals the full group. updateFavourite writes the flag back to the held recipe, so it
 * needs bind to have set that recipe first.
 */
package com.dradatro.android.runtasty.recipedetail.view.adapter;

import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.Space;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nekocode.badge.BadgeDrawable;

import com.bumptech.glide.Glide;
import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.Ingredient;
import com.dradatro.android.runtasty.data.entity.IngredientList;
import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.databinding.ListItemRecipeDetailBinding;
import com.dradatro.android.runtasty.utils.NewRecipeManager;
import com.dradatro.android.runtasty.utils.RuntastyFormatter;
import com.dradatro.android.runtasty.utils.Utils;
import com.dradatro.android.runtasty.view.uielements.BulletSpanWithRadius;
import com.dradatro.android.runtasty.view.uielements.CircleImageView;
import com.dradatro.android.runtasty.view.utils.NutritionTraitService;

public class RecipeDetailViewHolder extends RecyclerView.ViewHolder {
    protected ListItemRecipeDetailBinding view;
    /**
     * Set by bind; the click listeners read this field at click time, so a reused holder reports
     * the recipe it currently shows.
     */
    protected Recipe recipe;

    /**
     * Attached only to the "..." button built in buildTagOverlay; it swaps the two-row overlay for
     * the full tag group until the next bind sets the visibilities again.
     */
    View.OnClickListener expandTagViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RecipeDetailViewHolder.this.view.fragmentRecipeDetailTagGroupOverlay.setVisibility(View.GONE);
            RecipeDetailViewHolder.this.view.fragmentRecipeDetailTagGroup.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Instantiates a new Recipe Detail ViewHolder.
     */
    public RecipeDetailViewHolder(View itemView, RecipeDetailListAdapter.Callback callback) {
        super(itemView);

        view = DataBindingUtil.bind(itemView);
        // The lambda reads the recipe field when clicked rather than capturing a value here,
        // because the constructor runs before any recipe is bound.
        view.fragmentRecipeDetailFavourite.setOnClickListener(v -> {
            callback.onFavouriteClicked(recipe);
        });
        view.fragmentRecipeDetailStartVideo.getActionButton().setOnClickListener(v -> {
            // The binding itself is passed along so the callback can reach the video component
            // views.
            callback.onVideoPlayClicked(recipe, view);
        });
    }

    /**
     * Bind the View
     *
     * @param recipe Recipe data to use with this holder.
     */
    public void bind(Recipe recipe) {
        this.recipe = recipe;

        // Set new tag if needed
        NewRecipeManager newRecipeManager = NewRecipeManager.getInstance(RuntastyApp.getContext());
        // The "new" label is shown or hidden on every bind, so a reused holder does not keep a
        // label from its previous recipe.
        if (newRecipeManager.isNewRecipe(this.recipe)) {
            view.fragmentRecipeDetailTag.setText(R.string.runtasty_teaser_new);
            view.fragmentRecipeDetailTag.setVisibility(View.VISIBLE);
        } else {
            view.fragmentRecipeDetailTag.setVisibility(View.GONE);
        }

        // Set header info
        Glide.with(RuntastyApp.getContext()).load(RuntastyApp.getContext().getResources().getIdentifier(recipe.getImageName(), "drawable", RuntastyApp.getContext().getPackageName())).dontAnimate().into(view.fragmentRecipeDetailImage);

        //Resize Views based on screen size
        DisplayMetrics displayMetrics = RuntastyApp.getContext().getResources().getDisplayMetrics();
        float screenWidth = displayMetrics.widthPixels;
        // The header is treated as a 3:2 area scaled to screen width; for example, a 1080 px wide
        // screen gives a height of 720, fraction1 of 480 and fraction2 of 240.
        float screenHeight = (screenWidth / 3) * 2;
        float screenHeightFraction1 = (float) ((screenHeight / 3) * 2);
        float screenHeightFraction2 = (float) ((screenHeight / 3) * 1);

        // The top gradient covers two thirds of the header height and both bottom gradients cover
        // one third, so they track the screen width.
        view.fragmentRecipeDetailImageGradient.getLayoutParams().height = (int) screenHeightFraction1;
        view.fragmentRecipeDetailImageGradientBottom.getLayoutParams().height = (int) screenHeightFraction2;
        view.fragmentRecipeDetailVideoComponent.viewVideoControllerGradient.getLayoutParams().height = (int) screenHeightFraction2;

        view.fragmentRecipeDetailTitle.setText(recipe.getCurrentLanguage().getName());

        // Passing false for userHasFavourited suppresses the pulse animation while binding; this
        // call also writes the flag back to the recipe, which is why this.recipe is assigned
        // before it.
        updateFavourite(recipe.isFavourite(), false);

        // Set the nutrition overview
        view.fragmentRecipeDetailNutritionOverviewCalories.setTypeface(view.fragmentRecipeDetailNutritionOverviewCalories.getTypeface(), Typeface.BOLD);
        view.fragmentRecipeDetailNutritionOverviewCalories.setText(RuntastyFormatter.bulletNutritionItem(RuntastyFormatter.calories(recipe.getCalories().intValue())));
        view.fragmentRecipeDetailNutritionOverviewCarbs.setText(RuntastyFormatter.bulletNutritionItem(RuntastyFormatter.carbsWithName(RuntastyApp.getContext(), recipe.getCarbs().intValue())));
        view.fragmentRecipeDetailNutritionOverviewProteins.setText(RuntastyFormatter.bulletNutritionItem(RuntastyFormatter.proteinsWithName(RuntastyApp.getContext(), recipe.getProtein().intValue())));
        view.fragmentRecipeDetailNutritionOverviewFat.setText(RuntastyFormatter.fatWithName(RuntastyApp.getContext(), recipe.getFat().intValue()));

        // Set the tags
        float lineMaxWidth = Utils.getScreenWidth() - 2 * RuntastyApp.getContext().getResources().getDimension(R.dimen.spacing_horizontal_xs);
        float marginRight = RuntastyApp.getContext().getResources().getDimension(R.dimen.teaser_spacing_side);

        // Both groups are emptied before rebuilding, because the holder is reused and rows from
        // the previous recipe would otherwise pile up.
        view.fragmentRecipeDetailTagGroup.removeAllViews();
        view.fragmentRecipeDetailTagGroupOverlay.removeAllViews();
        int lineCount = buildTagView(lineMaxWidth, marginRight);

        //If the number of lines is 2 or less there's no point in showing a "..." overlay
        if (lineCount <= 2) {
            view.fragmentRecipeDetailTagGroupOverlay.setVisibility(View.GONE);
            view.fragmentRecipeDetailTagGroup.setVisibility(View.VISIBLE);
        } else {
            view.fragmentRecipeDetailTagGroupOverlay.setVisibility(View.VISIBLE);
            view.fragmentRecipeDetailTagGroup.setVisibility(View.GONE);
            buildTagOverlay(lineMaxWidth, marginRight);
        }

        // Set the description
        view.fragmentRecipeDetailDescription.setText(recipe.getCurrentLanguage().getDescription());

        // Set the info panels
        view.fragmentRecipeDetailCookingTime.setText(RuntastyFormatter.cookingTime(RuntastyApp.getContext(), recipe.getCookingTime()));
        view.fragmentRecipeDetailServings.setText(RuntastyFormatter.servings(RuntastyApp.getContext(), recipe.getServingQuantity(), recipe.getServingUnit()));
        view.fragmentRecipeDetailDifficulty.setText(recipe.getDifficulty().toString());

        // Set the ingredients
        view.fragmentRecipeDetailIngredients.removeAllViews();

        // Each ingredient list adds a headline followed by one bulleted text view per ingredient,
        // all into the same container in list order.
        for (IngredientList ingredientsList : recipe.getCurrentLanguage().getIngredientsList()) {
            // Headline
            TextView ingredientsHeadlineView = (TextView) LayoutInflater.from(RuntastyApp.getContext()).inflate(R.layout.fragment_recipe_detail_ingredient_headline, view.fragmentRecipeDetailIngredients, false);
            ingredientsHeadlineView.setText(ingredientsList.getName());

            TextViewCompat.setTextAppearance(ingredientsHeadlineView, R.style.TitleH2);
            // The bold font is loaded from assets once per ingredient list, inside the loop.
            Typeface tfAdineueBold = Typeface.createFromAsset(RuntastyApp.getContext().getAssets(), "fonts/adineuePRO-Bold.otf");
            ingredientsHeadlineView.setTypeface(tfAdineueBold, Typeface.BOLD);
            view.fragmentRecipeDetailIngredients.addView(ingredientsHeadlineView);

            // Padding is set directly in pixels, so it replaces any padding from the headline
            // layout.
            ingredientsHeadlineView.setPadding(0, RuntastyApp.getContext().getResources().getDimensionPixelSize(R.dimen.spacing_vertical_m), 0, RuntastyApp.getContext().getResources().getDimensionPixelSize(R.dimen.spacing_vertical_s));

            // Ingredients List
            for (Ingredient ingredient : ingredientsList.getIngredients()) {
                // Ingredients List Items
                String ingredientString = RuntastyFormatter.getFormattedIngredientString(ingredient);
                Spannable spanString = new SpannableString(ingredientString);
                // The bullet span covers the whole ingredient string, so the bullet is drawn once
                // at its start using the raspberry color.
                spanString.setSpan(new BulletSpanWithRadius(RuntastyApp.getContext().getResources().getDimensionPixelSize(R.dimen.runtasty_ingredients_bulletspan_radius), RuntastyApp.getContext().getResources().getDimensionPixelSize(R.dimen.spacing_horizontal_xs), ContextCompat.getColor(RuntastyApp.getContext(), R.color.running_raspberry)), 0, ingredientString.length(), 0);

                // Ingredients List Item view
                TextView ingredientItemView = (TextView) LayoutInflater.from(RuntastyApp.getContext()).inflate(R.layout.fragment_recipe_detail_ingredient_item, null);
                ingredientItemView.setText(spanString);
                view.fragmentRecipeDetailIngredients.addView(ingredientItemView);
            }
        }

        // Set the directions
        view.fragmentRecipeDetailDirections.removeAllViews();
        view.fragmentRecipeDetailDirectionsHeadline.setText(R.string.runtasty_recipe_detail_directions);

        // Pre-incrementing in the badge builder makes the first step show 1.
        int directionNumber = 0;
        for (String directionString : recipe.getCurrentLanguage().getDirections()) {
            // Direction view
            View directionItemView = LayoutInflater.from(RuntastyApp.getContext()).inflate(R.layout.fragment_recipe_detail_direction_item, view.fragmentRecipeDetailDirections, false);

            // Direction step counter
            ImageView itemCounterView = (ImageView) directionItemView.findViewById(R.id.fragment_recipe_detail_direction_item_counter);
            // Steps are numbered by their position in the list, so identical directions still get
            // their own numbers.
            itemCounterView.setImageDrawable(new BadgeDrawable.Builder().type(1).number(++directionNumber).badgeColor(ContextCompat.getColor(RuntastyApp.getContext(), R.color.running_raspberry)).build());

            // Direction text
            TextView itemTextView = (TextView) directionItemView.findViewById(R.id.fragment_recipe_detail_direction_item_text);
            // These params replace the text view's XML layout params and keep only wrap_content
            // sizing plus the xs left margin.
            LinearLayout.LayoutParams itemTextMarginLeftLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemTextMarginLeftLayout.setMargins(RuntastyApp.getContext().getResources().getDimensionPixelSize(R.dimen.spacing_horizontal_xs), 0, 0, 0);
            itemTextView.setLayoutParams(itemTextMarginLeftLayout);
            itemTextView.setText(directionString);

            // Add view
            view.fragmentRecipeDetailDirections.addView(directionItemView);
        }

        // Build the nutrition traits
        view.fragmentRecipeDetailNutritionContainer.removeAllViews();
        // Four traits share a row: the screen width less 16dp on each side and three 18dp gaps,
        // divided by four; with 16dp as 48 px and 18dp as 54 px on a 1080 px screen this gives
        // (1080 - 96 - 162) / 4 = 205.
        int itemWidth = (int) (screenWidth - Utils.convertDipToPixels(RuntastyApp.getContext(), 16) * 2 - Utils.convertDipToPixels(RuntastyApp.getContext(), 18) * 3) / 4;

        // When the recipe has no tags, the container's visibility is left as it was; it was still
        // emptied above.
        if (recipe.getTags() != null) {
            view.fragmentRecipeDetailNutritionContainer.setVisibility(View.VISIBLE);

            int imageDiameter = NutritionTraitService.getIconDiameter();
            int backgroundDiameter = NutritionTraitService.getBackgroundDiameter();
            // The loop count comes from NutritionTraitService.getTagCounter rather than the tag
            // list size, and it indexes the recipe's tags from 0.
            for (int i = 0; i < NutritionTraitService.getTagCounter(recipe); i++) {
                Recipe.Tag tag = recipe.getTags().get(i);
                CircleImageView cImageView = new CircleImageView(RuntastyApp.getContext());
                cImageView.setBackgroundValues(NutritionTraitService.getColorResource(tag), backgroundDiameter);
                cImageView.setImage(NutritionTraitService.getImageResource(tag), imageDiameter);
                cImageView.setText(tag.toString());

                LinearLayout.LayoutParams cImageViewParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                cImageViewParams.gravity = Gravity.CENTER;
                cImageView.setLayoutParams(cImageViewParams);

                view.fragmentRecipeDetailNutritionContainer.addView(cImageView);
                LinearLayout.LayoutParams interSpaceParams = new LinearLayout.LayoutParams(RuntastyApp.getContext().getResources().getDimensionPixelSize(R.dimen.spacing_horizontal_xxs), ViewGroup.LayoutParams.WRAP_CONTENT);
                interSpaceParams.gravity = Gravity.CENTER;
                Space space1 = new Space(RuntastyApp.getContext());
                space1.setLayoutParams(interSpaceParams);
                space1.setVisibility(View.VISIBLE);
                // A spacer goes only between traits, so none is added after the last one.
                if (i != NutritionTraitService.getTagCounter(recipe) - 1) {
                    view.fragmentRecipeDetailNutritionContainer.addView(space1);
                }
            }
        }



        // Set the nutrition panels
        view.fragmentRecipeDetailNutritionInfoUnit.setText(RuntastyFormatter.getNutritionServingUnit(RuntastyApp.getContext(), recipe.getServingUnit()));
        view.fragmentRecipeDetailCaloriesValue.setText(RuntastyFormatter.calories(recipe.getCalories().intValue()));
        view.fragmentRecipeDetailProteinValue.setText(RuntastyFormatter.proteins(recipe.getProtein().intValue()));
        view.fragmentRecipeDetailCarbsValue.setText(RuntastyFormatter.carbs(recipe.getCarbs().intValue()));
        view.fragmentRecipeDetailFatValue.setText(RuntastyFormatter.fat(recipe.getFat().intValue()));

        // set actual Video playing status to initial state
        view.fragmentRecipeDetailVideoComponent.viewVideoComponentVideoContainer.setVisibility(View.GONE);
        view.fragmentRecipeDetailLayoutContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Updates the favourite button according to the isFavourite parameter.
     *
     * @param isFavourite Flag, if the recipe is a favourite.
     * @param userHasFavourited Flag, if the user favourited the recipe. Used to decide if the animation should be played or not.
     */
    public void updateFavourite(boolean isFavourite, boolean userHasFavourited) {
        // The pulse plays only when the user has just made the recipe a favourite, not when
        // un-favouriting or binding.
        if (isFavourite && userHasFavourited) {
            view.fragmentRecipeDetailFavourite.startAnimation(AnimationUtils.loadAnimation(RuntastyApp.getContext(), R.anim.pulse));
        }

        if (isFavourite) {
            view.fragmentRecipeDetailFavourite.setImageResource(R.drawable.ic_heart);
        } else {
            view.fragmentRecipeDetailFavourite.setImageResource(R.drawable.ic_heart_outline);
        }
        // Writes the flag back into the held recipe, so this call throws if recipe is still null,
        // that is, if bind has not run yet.
        recipe.setFavourite(isFavourite);
    }

    /**
     * Greedy row filling with a running width: for example, with lineMaxWidth 1000, marginRight 20
     * and tags measured at 300, 400 and 250, rows reach 320, then 740, then the 270 needed for the
     * third tag exceeds the 260 left, so the row is closed and the tag opens a second row, giving
     * 2.
     */
    private int buildTagView(float lineMaxWidth, float marginRight) {
        int lineCount = 0;
        int widthSoFar = 0;

        boolean newLinearLayout = true;
        LinearLayout ll = null;
        // Row ids start at 50, so getNewLinearLayout treats 50 as the top row and places 51 onward
        // below the previous id.
        int llId = 50;

        if (recipe.getTags() == null) {
            return 0;
        }
        for (int i = 0; i < recipe.getTags().size(); i++) {
            if (newLinearLayout) {
                ll = getNewLinearLayout(llId++);
                newLinearLayout = false;
            }

            TextView tagView = getNewTagView(i, ll);
            tagView.measure(0, 0);
            float tagViewWidth = tagView.getMeasuredWidth() + marginRight;

            boolean newRow = false;
            // A tag fits only if the remaining width also covers its right margin, or the row is
            // still empty.
            if ((lineMaxWidth - widthSoFar) >= tagViewWidth || ll.getChildCount() == 0) {
                ll.addView(tagView);
                widthSoFar += tagView.getMeasuredWidth() + marginRight;
            } else {
                // If the tag doesn't fit into this row, a new row must be built
                newRow = true;
            }

            //If it's a new row all values must be reset
            if (newRow) {
                view.fragmentRecipeDetailTagGroup.addView(ll);
                ll = null;
                newLinearLayout = true;
                widthSoFar = 0;
                lineCount++;

                //If the current row was full we must try again to add the same tag to the next row
                i--;
            }

            //If it's the last item, the incomplete linear layout must be added to the layout
            if (ll != null && i == recipe.getTags().size() - 1) {
                lineCount++;
                view.fragmentRecipeDetailTagGroup.addView(ll);
            }
        }

        return lineCount;
    }

    /**
     * Fills rows the same greedy way as buildTagView, but stops after two rows, and on the second
     * row puts the expand button where the next tag would leave no more than the button's width.
     * It is only reached when buildTagView counted more than two rows, so the tag list is not null
     * here.
     */
    private void buildTagOverlay(float lineMaxWidth, float marginRight) {
        TextView expandTagsButton = (TextView) LayoutInflater.from(RuntastyApp.getContext()).inflate(R.layout.fragment_recipe_detail_tag, view.fragmentRecipeDetailTagGroup, false);
        expandTagsButton.setText(". . .");
        expandTagsButton.measure(0, 0);
        float expandTagsButtonWidth = expandTagsButton.getMeasuredWidth();
        expandTagsButton.setOnClickListener(expandTagViewClickListener);

        LinearLayout llOverlay = null;
        boolean newLinearLayoutOverlay = true;
        // Overlay ids start at 100 so they differ from the full group's ids from 50; 100 is again
        // a multiple of ten, so the first overlay row has no BELOW rule.
        int llOverlayId = 100;

        int lineCount = 0;
        int widthSoFar = 0;

        // Iterate Recipes.Tags
        for (int i = 0; i < recipe.getTags().size(); i++) {
            if (newLinearLayoutOverlay) {
                llOverlay = getNewLinearLayout(llOverlayId++);
                newLinearLayoutOverlay = false;
            }

            // Add tag view
            TextView tagViewOverlay = getNewTagView(i, llOverlay);
            tagViewOverlay.measure(0, 0);
            float tagViewWidth = tagViewOverlay.getMeasuredWidth() + marginRight;

            boolean newRow = false;
            // On the second row the button check comes before the fit check: for example, with
            // lineMaxWidth 1000, widthSoFar 600, a tag of 320 and a button 80 wide, 1000 - 600 -
            // 320 = 80 is not more than 80, so the button is added and the row ends.
            if (lineCount == 1 && (lineMaxWidth - widthSoFar - tagViewWidth) <= expandTagsButtonWidth) {
                llOverlay.addView(expandTagsButton);
                widthSoFar += expandTagsButton.getMeasuredWidth() + marginRight;
                newRow = true;
            } else {
                if ((lineMaxWidth - widthSoFar) >= tagViewWidth) {
                    llOverlay.addView(tagViewOverlay);
                    widthSoFar += tagViewOverlay.getMeasuredWidth() + marginRight;
                } else {
                    // If the tag doesn't fit into this row, a new row must be built
                    newRow = true;
                }
            }

            if (newRow) {
                view.fragmentRecipeDetailTagGroupOverlay.addView(llOverlay);
                llOverlay = null;
                newLinearLayoutOverlay = true;
                widthSoFar = 0;
                lineCount++;
                i--;

                // The two-row limit ends the method here; tags past this point appear only in the
                // full group.
                if (lineCount == 2) {
                    return;
                }
            }
        }
    }

    /**
     * Ids ending in 0 mark a group's first row and stay at the top; every other row gets a BELOW
     * rule on id - 1, which stacks consecutive rows. These RelativeLayout params take effect only
     * in a RelativeLayout parent.
     */
    private LinearLayout getNewLinearLayout(int id) {
        LinearLayout ll = new LinearLayout(RuntastyApp.getContext());
        ll.setId(id);

        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setGravity(Gravity.LEFT);
        ll.setOrientation(LinearLayout.HORIZONTAL);

        if ((id % 10) != 0) {
            p.addRule(RelativeLayout.BELOW, id - 1);
        }
        ll.setLayoutParams(p);

        return ll;
    }

    private TextView getNewTagView(int i, LinearLayout ll) {
        TextView tagView = (TextView) LayoutInflater.from(RuntastyApp.getContext()).inflate(R.layout.fragment_recipe_detail_tag, ll, false);
        // The view id is the tag enum's ordinal, and the view is inflated with the row as parent
        // only to get its layout params; the caller decides whether to attach it.
        tagView.setId(recipe.getTags().get(i).ordinal());
        tagView.setText(recipe.getTags().get(i).toString());

        return tagView;
    }
}
