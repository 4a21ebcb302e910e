/*
 * Static helpers that turn recipe and ingredient data into display strings. They cover nutrition
 * values with units and localized headlines, servings, cooking time, share text, quantities,
 * ingredient lines, playback times, and a favorite message with an italic segment. Each method
 * works only from its arguments plus string resources, and none keeps state.
 */
package com.dradatro.android.runtasty.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.data.entity.Ingredient;
import com.dradatro.android.runtasty.data.entity.Recipe;

public class RuntastyFormatter {

    // Placeholders of Recipe Sharing
    static final String RECIPE_SHARE_TITLE = "{Recipe Title}";
    static final String RECIPE_SHARE_TEASER = "{Recipe Teaser}";
    static final String RECIPE_SHARE_LINK = "{link}";

    private RuntastyFormatter() {
    }

    public static String trimFileExtension(String string) {
        // Removes the last dot and the non-dot characters after it at the very end, e.g. video.mp4
        // becomes video and a.b.c becomes a.b; a name with no dot or ending in a dot is returned
        // unchanged.
        return string.replaceFirst("[.][^.]+$", "");
    }

    public static String proteinsWithName(Context context, int value) {
        return value + " " + Recipe.Unit.PROTEIN + " " + context.getString(R.string.runtasty_headline_protein);
    }

    public static String proteins(int value) {
        return value + " " + Recipe.Unit.PROTEIN;
    }

    public static String caloriesWithName(Context context, int value) {
        return value + " " + Recipe.Unit.CALORIES + " " + context.getString(R.string.runtasty_headline_calories);
    }

    public static String calories(int value) {
        return value + " " + Recipe.Unit.CALORIES;
    }

    public static String carbs(int value) {
        return value + " " + Recipe.Unit.CARBS;
    }

    public static String carbsWithName(Context context, int value) {
        return value + " " + Recipe.Unit.CARBS + " " + context.getString(R.string.runtasty_headline_carbohydrates);
    }

    public static String fat(int value) {
        return value + " " + Recipe.Unit.FAT;
    }

    public static String fatWithName(Context context, int value) {
        return value + " " + Recipe.Unit.FAT + " " + context.getString(R.string.runtasty_headline_fat);
    }

    public static String cookingTime(Context context, int cookTime) {
        return cookTime + " " + context.getString(R.string.runtasty_recipe_detail_time_short);
    }

    public static String servings(Context context, int servingsValue, Recipe.ServingUnit servingUnit) {

        switch (servingUnit) {
            case SERVINGS:
                // Only values above 1 take the plural text, so 0 and 1 both use the singular.
                return servingsValue > 1 ? String.format(context.getString(R.string.runtasty_recipe_detail_servings_unit_plural), servingsValue) :
                        String.format(context.getString(R.string.runtasty_recipe_detail_servings_unit_singular), servingsValue);
            case YIELDS:
                return String.format(context.getString(R.string.runtasty_recipe_detail_yields_unit), servingsValue);
        }

        // Empty result for a unit not handled by the cases above.
        return "";
    }

    public static String bulletNutritionItem(String nutritionItemText) {
        // Appends two spaces and a bullet, e.g. Fat becomes "Fat  •".
        return nutritionItemText + "  \u2022";
    }

    public static String getNutritionServingUnit(Context context, Recipe.ServingUnit servingUnit) {
        switch (servingUnit) {
            case SERVINGS:
                return context.getString(R.string.runtasty_recipe_detail_headline_per_serving);
            case YIELDS:
                return context.getString(R.string.runtasty_recipe_detail_headline_per_yield);
        }
        return "";
    }

    public static String getRecipeSharingMessage(Context context, Recipe recipe) {
        String message = context.getString(R.string.runtasty_recipe_share_message);
        // String.replace swaps every occurrence of each placeholder, and a message without a
        // placeholder is left as it is.
        message = message.replace(RECIPE_SHARE_TITLE, recipe.getCurrentLanguage().getName());
        message = message.replace(RECIPE_SHARE_TEASER, recipe.getCurrentLanguage().getDescription());
        message = message.replace(RECIPE_SHARE_LINK, context.getString(R.string.runtasty_app_dradatro_link));
        return message;
    }

    public static SpannableStringBuilder getFavoriteBodyMessage(String bodyText) {
        SpannableStringBuilder messageFormatted;

        // Styling needs at least two underscores; with none or one, indexOf equals lastIndexOf and
        // the text is kept as is. Only the outermost pair is used, so any inner underscores stay
        // in the text.
        if (bodyText.indexOf('_') != bodyText.lastIndexOf('_')) {
            messageFormatted = new SpannableStringBuilder(bodyText);
            // The span runs from the first underscore to just before the last, e.g. "a _b_ c"
            // gives span 2 to 4; deleting the last underscore before the first keeps the first
            // index valid, and the builder shrinks the span to cover b, giving "a b c".
            messageFormatted.setSpan(new StyleSpan(Typeface.ITALIC),
                    bodyText.indexOf('_'), bodyText.lastIndexOf('_'), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Remove the last underscore from the text
            messageFormatted.delete(bodyText.lastIndexOf('_'), bodyText.lastIndexOf('_') + 1);
            // Remove the first underscore from the text
            messageFormatted.delete(bodyText.indexOf('_'), bodyText.indexOf('_') + 1);
        } else
            messageFormatted = new SpannableStringBuilder(bodyText);

        return messageFormatted;
    }

    /**
     * Values beyond the int range fail the whole-number test because the cast saturates, so e.g.
     * 3e9 prints as 3.0E9.
     */
    public static String getStringForQuantity(float quantity) {
        // Only exact float matches get a fraction sign. Whole numbers show without decimals and any
        // other value keeps them, e.g. 2 gives "2" and 2.5 gives "2.5".
        return quantity == .25f ? "¼"
                : quantity == 0.5f ? "½"
                : quantity == 0.75f ? "¾"
                : quantity == 1.5f ? "1½"
                : quantity == (int) quantity ? String.valueOf((int) quantity)
                : String.valueOf(quantity);
    }

    public static String getFormattedIngredientString(Ingredient ingredient) {
        String quantityToken = "{quantity}";
        String unitToken = "{unit}";

        String formattedIngredient = ingredient.getText();

        // A null quantity or unit leaves its token in the text untouched.
        if (ingredient.getQuantity() != null)
            formattedIngredient = formattedIngredient.replace(
                    quantityToken, RuntastyFormatter.getStringForQuantity(ingredient.getQuantity().floatValue()));

        if (ingredient.getUnit() != null)
            formattedIngredient = formattedIngredient.replace(unitToken, ingredient.getUnit());

        // Example: "{quantity} {unit} flour" with 0.5 and cups gives "½ cups flour" followed by a
        // newline; every line ends with one.
        return formattedIngredient + "\n";
    }

    public static String formatTime(int mSeconds) {
        // Minutes are not wrapped into hours, e.g. 125000 ms gives 2:05 and 3,600,000 ms gives
        // 60:00.
        return String.format("%1$d:%2$02d",
                mSeconds / 60000, // Minutes
                (mSeconds / 1000) % 60); // seconds
    }
}
