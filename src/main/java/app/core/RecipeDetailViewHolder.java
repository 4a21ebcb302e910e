/*
 * Fills the single recipe detail row from a Recipe: header image, title, favourite heart,
 * nutrition summary, tag chips, ingredients, numbered directions and nutrition icons. bind must
 * run before the other methods, because it stores the recipe and the two heart colours that
 * updateFavouriteIcon and both click callbacks read. Tag chips are laid out by hand:
 * measureTagRows splits them into rows inside tagGroup. When there are more than two rows,
 * layoutTagsWithMore builds a shortened copy in tagGroupOverlay, which moreTagsClickListener swaps
 * away. createTagRow and createTagView supply the rows and chips for both passes.
 */
package app.core;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ApplicationVersionSignature;

import android.content.Context;
import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.Ingredient;
import com.dradatro.android.runtasty.data.entity.IngredientList;
import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.lite.R;

public final class RecipeDetailViewHolder extends RecyclerView.ViewHolder {
    /**
     * Generated binding for the row layout. Every view the holder fills is reached through it, and
     * the video callback hands it to the listener.
     */
    protected RecipeDetailBinding binding;
    /**
     * Recipe last passed to bind. It is null until then, and the click callbacks forward whatever
     * it holds at click time.
     */
    protected Recipe recipe;
    /**
     * Heart tint colours, resolved in bind and read by updateFavouriteIcon. Both stay 0 until bind
     * runs.
     */
    private int primaryColor;
    private int whiteColor;
    /**
     * Runs on the trailing ". . ." tag. It swaps the two-row preview in tagGroupOverlay for the full
     * tag list, which measureTagRows has already put into tagGroup.
     */
    View.OnClickListener moreTagsClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            RecipeDetailViewHolder.this.binding.tagGroupOverlay.setVisibility(View.GONE);
            RecipeDetailViewHolder.this.binding.tagGroup.setVisibility(View.VISIBLE);
        }
    };

    /**
     * The click listeners are wired once per holder, not per bind, so they read the recipe field
     * when clicked rather than capturing a recipe. A recycled holder reports whichever recipe it
     * was bound to last.
     */
    public RecipeDetailViewHolder(View view, RecipeDetailAdapter.RecipeItemListener listener) {
        super(view);
        this.binding = DataBindingUtil.bind(view);
        this.binding.favouriteButton.setOnClickListener(v -> notifyFavouriteClicked(listener));
        this.binding.startVideo.actionButton.setOnClickListener(v -> notifyVideoPlayClicked(listener));
    }

    final void notifyFavouriteClicked(RecipeDetailAdapter.RecipeItemListener listener) {
        listener.onFavouriteClicked(recipe);
    }

    final void notifyVideoPlayClicked(RecipeDetailAdapter.RecipeItemListener listener) {
        listener.onVideoPlayClicked(recipe, binding);
    }

    /**
     * Rebuilds every part of the row from scratch. Each container is cleared with removeAllViews
     * before it is filled, so binding the same holder again replaces the old views instead of
     * appending to them.
     */
    public final void bind(final Recipe recipe) {
        this.recipe = recipe;
        Context context = binding.getRoot().getContext();

        // Cached here because the adapter's payload path can call updateFavouriteIcon on its own,
        // after this bind has already run.
        this.whiteColor = ContextCompat.getColor(context, R.color.white);
        this.primaryColor = ContextCompat.getColor(context, R.color.primary);

        // The teaser label shows only when RecipeManager reports the recipe as new. Otherwise it
        // is hidden, so a recycled view does not keep an old label.
        if (RecipeManager.getInstance(context).isNew(recipe)) {
            binding.tag.setText(R.string.runtasty_teaser_new);
            binding.tag.setVisibility(View.VISIBLE);
        } else {
            binding.tag.setVisibility(View.GONE);
        }

        // The image is looked up by its name among the app's drawables. getIdentifier returns 0
        // when no drawable has that name.
        Integer imageResId = context.getResources().getIdentifier(
                recipe.getImageName(), "drawable", context.getPackageName());
        // Keying the Glide cache on the app version means a cached image is reused until the app
        // is updated.
        Glide.with(context)
                .load(imageResId)
                .signature(ApplicationVersionSignature.obtain(context))
                .into(binding.image);

        float deviceWidth = context.getResources().getDisplayMetrics().widthPixels;

        // The gradients are sized from two thirds of the screen width. On a 1080 px screen,
        // calculatedWidth is 720, the top gradient is 480 px high and the two bottom gradients are
        // 240 px high.
        float calculatedWidth = deviceWidth / 3 * 2;
        int calculatedHeight = (int) (calculatedWidth / 3 * 2);
        int calculatedBadgeHeight = (int) (calculatedWidth / 3 * 1);

        binding.imageGradient.getLayoutParams().height = calculatedHeight;
        binding.imageGradientBottom.getLayoutParams().height = calculatedBadgeHeight;
        binding.videoComponent.viewVideoControllerGradient.getLayoutParams().height = calculatedBadgeHeight;

        binding.title.setText(recipe.getCurrentLanguage().getName());

        // Not animated here because this is a full bind. Animation is left to the adapter's
        // favourite-only payload update.
        updateFavouriteIcon(recipe.isFavourite(), false);

        binding.nutritionOverviewCalories.setTypeface(binding.nutritionOverviewCalories.getTypeface(), Typeface.BOLD);
        // Values are truncated to whole numbers by intValue, so 12.9 shows as 12. The first three
        // entries end with a bullet separator; the fat entry, last in the line, does not.
        binding.nutritionOverviewCalories.setText(recipe.getCalories().intValue() + " " + Recipe.Unit.CALORIES + "  \u2022");
        binding.nutritionOverviewCarbs.setText(recipe.getCarbs().intValue() + " " + Recipe.Unit.CARBS + " " + context.getString(R.string.runtasty_headline_carbohydrates) + "  \u2022");
        binding.nutritionOverviewProteins.setText(recipe.getProtein().intValue() + " " + Recipe.Unit.PROTEIN + " " + context.getString(R.string.runtasty_headline_protein) + "  \u2022");

        binding.nutritionOverviewFat.setText(recipe.getFat().intValue() + " " + Recipe.Unit.FAT + " " + context.getString(R.string.runtasty_headline_fat));

        // set up tags
        float width = DeviceUtils.getScreenWidth() - context.getResources().getDimension(R.dimen.spacing_horizontal_xs) * 2;
        // spacing is added to each chip's measured width. measureTagRows and layoutTagsWithMore
        // get the same width and spacing, so both passes measure chips alike.
        float spacing = context.getResources().getDimension(R.dimen.teaser_spacing_side);
        // measureTagRows also adds every tag row to tagGroup, so the full list exists
        // whichever branch runs below.
        binding.tagGroup.removeAllViews();
        binding.tagGroupOverlay.removeAllViews();
        int rowCount = measureTagRows(context, width, spacing);
        // Two rows or fewer are shown directly. With more, tagGroupOverlay gets a two-row preview
        // ending in ". . .", and moreTagsClickListener expands it.
        if (rowCount <= 2) {
            binding.tagGroupOverlay.setVisibility(View.GONE);
            binding.tagGroup.setVisibility(View.VISIBLE);
        } else {
            binding.tagGroupOverlay.setVisibility(View.VISIBLE);
            binding.tagGroup.setVisibility(View.GONE);
            layoutTagsWithMore(context, width, spacing);
        }

        binding.description.setText(recipe.getCurrentLanguage().getDescription());
        // Cooking time is truncated to whole units by intValue before the short time label is
        // appended.
        binding.cookingTime.setText(recipe.getCookingTime().intValue() + " " + context.getString(R.string.runtasty_recipe_detail_time_short));
        int quantity = recipe.getServingQuantity().intValue();
        // A quantity of 0 or 1 takes the singular servings text and anything above 1 takes the
        // plural. Yields use one text for every quantity. Any other unit blanks the field, so no
        // text from a previous bind remains.
        switch (recipe.getServingUnit()) {
            case SERVINGS:
                if (quantity > 1) {
                    binding.servings.setText(String.format(context.getString(R.string.runtasty_recipe_detail_servings_unit_plural), quantity));

                } else {
                    binding.servings.setText(String.format(context.getString(R.string.runtasty_recipe_detail_servings_unit_singular), quantity));
                }
                break;
            case YIELDS:
                binding.servings.setText(String.format(context.getString(R.string.runtasty_recipe_detail_yields_unit), quantity));
                break;
            default:
                binding.servings.setText("");
                break;
        }

        // Difficulty is shown through its toString.
        binding.difficulty.setText(recipe.getDifficulty().toString());

        // Each ingredient list gets one header, followed by one bulleted line per ingredient, in
        // the order the current language provides them.
        binding.ingredients.removeAllViews();
        for (IngredientList list : recipe.getCurrentLanguage().getIngredientsList()) {
            TextView listHeader = (TextView) LayoutInflater.from(context).inflate(R.layout.fragment_recipe_detail_ingredient_headline, binding.ingredients, false);
            listHeader.setText(list.getName());
            binding.ingredients.addView(listHeader);
            listHeader.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.spacing_vertical_m), 0, context.getResources().getDimensionPixelSize(R.dimen.spacing_vertical_s));

            for (Ingredient ingredient : list.getIngredients()) {
                // The ingredient text carries {quantity} and {unit} placeholders. When the
                // quantity or unit is null, its placeholder is not replaced.
                String text = ingredient.getText();
                if (ingredient.getQuantity() != null) {
                    float ingredientQuantity = ingredient.getQuantity().floatValue();
                    String quantityString;
                    // These four values are exact in binary floating point, so == matches them
                    // reliably. Any other value shows as a whole number when it is one, else
                    // with its decimals: 2.7 shows "2.7".
                    if (ingredientQuantity == 0.25) {
                        quantityString = "¼";
                    } else if (ingredientQuantity == 0.50) {
                        quantityString = "½";
                    } else if (ingredientQuantity == 0.75) {
                        quantityString = "¾";
                    } else if (ingredientQuantity == 1.5) {
                        quantityString = "1½";
                    } else {
                        quantityString = ingredientQuantity == (int) ingredientQuantity ? String.valueOf((int) ingredientQuantity) : String.valueOf(ingredientQuantity);
                    }

                    text = text.replace("{quantity}", quantityString);
                }

                if (ingredient.getUnit() != null) {
                    text = text.replace("{unit}", ingredient.getUnit());
                }

                // Each entry ends with a line break. The bullet span is set from 0 to the full
                // length, so it covers the whole entry, newline included.
                text += "\n";
                Spannable spannableText = new SpannableString(text);
                StyledBulletSpan bulletSpan = new StyledBulletSpan(
                        context.getResources().getDimensionPixelSize(R.dimen.runtasty_ingredients_bulletspan_radius),
                        context.getResources().getDimensionPixelSize(R.dimen.spacing_horizontal_xs),
                        ContextCompat.getColor(context, R.color.running_raspberry));

                spannableText.setSpan(bulletSpan, 0, text.length(), 0);
                // Inflated without a parent, so the entry gets the container's default layout
                // params when it is added.
                TextView entry = (TextView) LayoutInflater.from(context).inflate(R.layout.fragment_recipe_detail_ingredient_item, null);
                entry.setText(spannableText);
                binding.ingredients.addView(entry);
            }
        }

        // Directions are rebuilt the same way. Each row gets a drawable showing its step number,
        // counting from 1.
        binding.directions.removeAllViews();
        binding.directionsHeadline.setText(R.string.runtasty_recipe_detail_directions);
        int directionNumber = 0;
        for (String direction : recipe.getCurrentLanguage().getDirections()) {
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_recipe_detail_direction_item, binding.directions, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.fragment_recipe_detail_direction_item_counter);
            NumberedDrawable.NumberedDrawableBuilder builder = new NumberedDrawable.NumberedDrawableBuilder();
            builder.config.shape = 1;
            // Steps are numbered by their position in the list, so identical directions still
            // get their own numbers.
            builder.config.number = ++directionNumber;
            builder.config.color = ContextCompat.getColor(context, R.color.running_raspberry);
            NumberedDrawable drawable = builder.build();
            imageView.setImageDrawable(drawable);
            // Fresh layout params replace those from the inflated layout: the counter gets a small
            // top margin and the text a left margin.
            LinearLayout.LayoutParams counterParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            counterParams.setMargins(0, context.getResources().getDimensionPixelSize(R.dimen.spacing_xxs), 0, 0);
            imageView.setLayoutParams(counterParams);

            TextView entry = (TextView) view.findViewById(R.id.fragment_recipe_detail_direction_item_text);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(context.getResources().getDimensionPixelSize(R.dimen.spacing_s), 0, 0, 0);
            entry.setLayoutParams(params);
            entry.setText(direction);
            binding.directions.addView(view);
        }


        binding.nutritionContainer.removeAllViews();
        // Width of each nutrition icon: the screen width minus two 16 dp outer margins and three
        // 18 dp gaps, split four ways. If dpToPx gives 48 and 54 on a 1080 px screen, that is
        // (1080 − 96 − 162) / 4 = 205 px after integer division.
        int tagWidth = ((int) (deviceWidth - (DeviceUtils.dpToPx(context, 16) * 2) - (DeviceUtils.dpToPx(context, 18) * 3))) / 4;

        // With no tags, the container is left empty and its visibility is not changed.
        if (recipe.getTags() != null) {
            binding.nutritionContainer.setVisibility(View.VISIBLE);

            // Icon and background diameters are stored in dp as integer resources and converted to
            // pixels through the application context.
            int builderSize = DeviceUtils.dpToPx(RuntastyApp.getContext(), RuntastyApp.getContext().getResources().getInteger(R.integer.runtasty_nutrition_icon_diameter));
            int builderTextViewSize = DeviceUtils.dpToPx(RuntastyApp.getContext(), RuntastyApp.getContext().getResources().getInteger(R.integer.runtasty_nutrition_background_diameter));
            final int iconPaint = ContextCompat.getColor(context, R.color.white);
            // At most the first four tags get an icon, matching the four columns counted in
            // tagWidth.
            for (int i = 0; i < (recipe.getTags().size() >= 4 ? 4 : recipe.getTags().size()); i++) {

                Recipe.Tag tag = recipe.getTags().get(i);

                CircleImageTextView builderView = new CircleImageTextView(context);
                builderView.setIconColor(iconPaint);
                builderView.setBackgroundValues(TagResources.getTagColor(tag), builderTextViewSize);
                builderView.setImage(TagResources.getTagIcon(tag), builderSize);
                builderView.setText(tag.toString());

                LinearLayout.LayoutParams builderParams = new LinearLayout.LayoutParams(tagWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                builderParams.gravity = Gravity.CENTER;
                builderView.setLayoutParams(builderParams);

                binding.nutritionContainer.addView(builderView);

                LinearLayout.LayoutParams newParams = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.spacing_horizontal_xxs), LinearLayout.LayoutParams.WRAP_CONTENT);
                newParams.gravity = Gravity.CENTER;
                View space = new Space(context);
                space.setLayoutParams(newParams);
                space.setVisibility(View.VISIBLE);
                // A spacer goes between icons but not after the last one. With three tags the
                // children are icon, space, icon, space, icon.
                if (i != (recipe.getTags().size() >= 4 ? 4 : recipe.getTags().size()) - 1) {
                    binding.nutritionContainer.addView(space);
                }
            }
        }

        // The nutrition headline follows the serving unit; any other unit leaves it empty.
        String headline = "";
        switch (recipe.getServingUnit()) {
            case SERVINGS:
                headline = context.getString(R.string.runtasty_recipe_detail_headline_per_serving);
                break;
            case YIELDS:
                headline = context.getString(R.string.runtasty_recipe_detail_headline_per_yield);
                break;
        }
        binding.nutritionInfoUnit.setText(headline);


        // The detailed values are truncated by intValue like the summary line, but without labels
        // or separators.
        binding.caloriesValue.setText(recipe.getCalories().intValue() + " " + Recipe.Unit.CALORIES);
        binding.proteinValue.setText(recipe.getProtein().intValue() + " " + Recipe.Unit.PROTEIN);
        binding.carbsValue.setText(recipe.getCarbs().intValue() + " " + Recipe.Unit.CARBS);
        binding.fatValue.setText(recipe.getFat().intValue() + " " + Recipe.Unit.FAT);
        // Each bind resets the video component to hidden and shows the content container.
        binding.videoComponent.videoComponentRoot.setVisibility(View.GONE);
        binding.layoutContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Sets the heart icon and tint, then writes the state back into the recipe. The pulse plays
     * only when isFavourite and animate are both true, so unfavouriting is never animated. bind
     * calls this with false and the adapter's payload path with true. Both need bind to have set
     * recipe and the colours first.
     */
    public final void updateFavouriteIcon(boolean isFavourite, boolean animate) {
        if (isFavourite && animate) {
            Animation animation = AnimationUtils.loadAnimation(RuntastyApp.getContext(), R.anim.pulse);
            binding.favouriteButton.startAnimation(animation);
        }
        if (isFavourite) {
            binding.favouriteButton.setImageResource(R.drawable.ic_heart);
            ImageViewCompat.setImageTintList(binding.favouriteButton, ColorStateList.valueOf(primaryColor));
        } else {
            binding.favouriteButton.setImageResource(R.drawable.ic_heart_outline);
            ImageViewCompat.setImageTintList(binding.favouriteButton, ColorStateList.valueOf(whiteColor));
        }
        recipe.setFavourite(isFavourite);
    }

    /**
     * @param context context used to inflate the tag views
     * @param width   how much available width do we have
     * @param spacing how much spacing should be added on both sides of the text
     * @return how many rows the tags take
     */
    private int measureTagRows(Context context, float width, float spacing) {
        int rowCount = 0;
        int widthSoFar = 0;
        boolean addRow = true;
        LinearLayout row = null;
        // Rows of the full list use ids from 50 upward. createTagRow places each id not divisible
        // by 10 below the row whose id is one less, so row 50 sits at the top and later rows stack
        // beneath it.
        int rowId = 50;
        // A tag that does not fit closes the current row, counts it and attaches it to
        // tagGroup. The tag is then retried on a fresh row through i--. The last, partly
        // filled row is counted once the final tag is placed. No tags gives 0 rows.
        if (recipe.getTags() == null) {
            return 0;
        }
        // Example: with width 300, spacing 10 and three chips 100 px wide, each needs 110. The
        // first two fit (widthSoFar 110, then 220). The third finds only 80 left, so row one is
        // closed and counted, and the third chip is retried on a new row. As the last tag, that
        // row is counted too, giving 2.
        for (int i = 0; i < recipe.getTags().size(); i++) {
            if (addRow) {
                row = createTagRow(context, rowId++);
                addRow = false;
            }
            TextView tag = createTagView(context, i, row);
            // measure(0, 0) measures the chip unconstrained, so its width is the width its text
            // needs without wrapping.
            tag.measure(0, 0);
            float tagWidth = tag.getMeasuredWidth() + spacing;
            //if there's enough room in the row to hold the next tag, or the row is empty, just add that tag
            if (width - widthSoFar >= tagWidth || row.getChildCount() == 0) {
                // The empty-row clause places a chip wider than the whole width alone on its own
                // row. Without it, that chip would be retried forever.
                row.addView(tag);
                widthSoFar += tag.getMeasuredWidth() + spacing;
            } else {
                //if there's no more room, add a new row
                addRow = true;
                widthSoFar = 0;
                rowCount++;
                binding.tagGroup.addView(row);
                //next iteration should still handle this element
                i--;
                row = null;
            }
            // Checked after either branch, so the row is added once the last tag is placed. After
            // the else branch row is null, so a row already closed there is not added twice.
            if (row != null && i == recipe.getTags().size() - 1) {
                ++rowCount;
                binding.tagGroup.addView(row);
            }
        }
        return rowCount;
    }

    /**
     * Fills tagGroupOverlay with at most two rows. The second row ends with the ". . ." tag once the
     * next tag would leave no more than that tag's width free.
     */
    private void layoutTagsWithMore(Context context, float width, float spacing) {
        LinearLayout row = null;
        int rowCount = 0;
        int widthSoFar = 0;
        boolean addRow = true;
        // Overlay rows number from 100: row 100 gets no BELOW rule and row 101 is placed below it.
        int rowId = 100;

        // tagGroup is passed only to supply layout params. With attachToRoot false, the ". . ."
        // chip is not added to it.
        TextView moreTags = (TextView) LayoutInflater.from(context).inflate(R.layout.fragment_recipe_detail_tag, binding.tagGroup, false);
        moreTags.setText(". . .");
        moreTags.measure(0, 0);
        // This width, without spacing, is the room the second row must keep free for the ". . ."
        // chip.
        float moreTagsWidth = moreTags.getMeasuredWidth();

        moreTags.setOnClickListener(moreTagsClickListener);

        // Called only when measureTagRows found more than two rows, so getTags is not null here.
        // On the first row, rowCount is 0 and chips are added until one does not fit.
        for (int i = 0; i < recipe.getTags().size(); i++) {
            if (addRow) {
                row = createTagRow(context, rowId++);
                addRow = false;
            }
            TextView tag = createTagView(context, i, row);
            tag.measure(0, 0);
            float tagWidth = tag.getMeasuredWidth() + spacing;
            //on the second row, when the next tag would leave no more room than the "moreTags" needs, end the row with the "moreTags"
            if (rowCount == 1 && width - widthSoFar - tagWidth <= moreTagsWidth) {
                // Example: with width 300, spacing 10, a ". . ." chip 40 wide and chips needing
                // 110 on the second row, the first chip leaves 300 − 0 − 110 = 190 and the second
                // leaves 300 − 110 − 110 = 80. Both are above 40, so both chips are added. The
                // third would leave 300 − 220 − 110 = −30, so ". . ." ends the row instead.
                row.addView(moreTags);
                widthSoFar += moreTags.getMeasuredWidth() + spacing;
                //the second row is complete, no more rows are shown
                binding.tagGroupOverlay.addView(row);
                return;
            }
            //if there's enough room in the row to hold the next tag, just add that tag
            else if (width - widthSoFar >= tagWidth) {
                row.addView(tag);
                widthSoFar += tag.getMeasuredWidth() + spacing;
            }
            //if there is no room
            else {
                //finish the row and start a new one, stopping after two rows
                addRow = true;
                widthSoFar = 0;
                rowCount++;
                if (rowCount == 2) {
                    binding.tagGroupOverlay.addView(row);
                    return;
                }
                binding.tagGroupOverlay.addView(row);
                //next iteration should still handle this element
                i--;
            }
        }
    }

    /**
     * Builds an empty horizontal row with RelativeLayout params. An id divisible by 10 marks the
     * first row of a sequence and gets no rule; any other id is placed below id − 1, for example
     * 51 below 50.
     */
    private static LinearLayout createTagRow(Context context, int rowId) {
        LinearLayout row = new LinearLayout(context);
        row.setId(rowId);
        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        row.setGravity(Gravity.LEFT);
        row.setOrientation(LinearLayout.HORIZONTAL);
        if (rowId % 10 != 0) {
            rowParams.addRule(RelativeLayout.BELOW, rowId - 1);
        }
        row.setLayoutParams(rowParams);
        return row;
    }

    /**
     * The chip's view id is the tag's enum ordinal and its text is the tag's toString. It is
     * inflated against the row for layout params only, and the caller decides whether to add it.
     */
    private TextView createTagView(Context context, int position, LinearLayout row) {
        TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.fragment_recipe_detail_tag, row, false);
        tag.setId(this.recipe.getTags().get(position).ordinal());
        tag.setText(this.recipe.getTags().get(position).toString());
        return tag;
    }

}
