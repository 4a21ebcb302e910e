/*
 * Maps recipe tags to the drawable and colour resource ids used for tag badges, converts the
 * configured badge sizes from dp to pixels, and caps how many tags a recipe shows. Everything is
 * static, and the two switch methods must be kept in step: a tag that appears in neither falls
 * through to the default branch, which gives the error drawable and the TextPrimaryLight colour.
 */
package com.dradatro.android.runtasty.view.utils;

import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.utils.Utils;

public class NutritionTraitService {

    /**
     * The private constructor blocks instances, since every member is static.
     */
    private NutritionTraitService() {
    }

    /**
     * The ic_meat starting value is never returned, because every branch, default included,
     * assigns a new value. A tag not listed here gets the error drawable. Switching on a null enum
     * throws NullPointerException, so callers must pass a real tag.
     */
    public static int getImageResource(Recipe.Tag tag) {
        int imgResource = R.drawable.ic_meat;
        switch (tag) {
            case VEGAN:
                imgResource = R.drawable.ic_vegan;
                break;
            case GLUTEN_FREE:
                imgResource = R.drawable.ic_grain_free;
                break;
            case LOW_CARB:
                imgResource = R.drawable.ic_low_carb;
                break;
            case HIGH_CARB:
                imgResource = R.drawable.ic_high_carb;
                break;
            case POST_WORKOUT:
                imgResource = R.drawable.ic_post_workout;
                break;
            case VEGETARIAN:
                imgResource = R.drawable.ic_vegetarian;
                break;
            case HIGH_PROTEIN:
                imgResource = R.drawable.ic_muscle_white;
                break;
            case BREAKFAST:
                imgResource = R.drawable.ic_breakfast;
                break;
            case LUNCH:
                imgResource = R.drawable.ic_lunch;
                break;
            case DINNER:
                imgResource = R.drawable.ic_dinner;
                break;
            case SNACK:
                imgResource = R.drawable.ic_snack;
                break;
            case EASY:
                imgResource = R.drawable.ic_easy;
                break;
            case DAIRY_FREE:
                imgResource = R.drawable.ic_dairy_free;
                break;
            case FISH_SEAFOOD:
                imgResource = R.drawable.ic_fish_seafood;
                break;
            case MEAT:
                imgResource = R.drawable.ic_meat;
                break;
            case NUT_FREE:
                imgResource = R.drawable.ic_nut_free;
                break;
            case SUGAR_FREE:
                imgResource = R.drawable.ic_sugar_free;
                break;
            case READY_IN_15_MIN:
                imgResource = R.drawable.ic_timer_15;
                break;
            case READY_IN_30_MIN:
                imgResource = R.drawable.ic_timer_30;
                break;
            case UNDER_200_KCAL:
                imgResource = R.drawable.ic_below_200_kcal;
                break;
            case KCAL_200_400:
                imgResource = R.drawable.ic_200_400_kcal;
                break;
            case KCAL_400_600:
                imgResource = R.drawable.ic_400_600_kcal;
                break;
            case KCAL_600_800:
                imgResource = R.drawable.ic_600_800_kcal;
                break;
            // Reached by any Tag constant added later without a case here.
            default:
                imgResource = R.drawable.error;
        }
        return imgResource;
    }

    /**
     * Works the same way as getImageResource. The premium_gold start value is always overwritten.
     * Several tags share a colour: DAIRY_FREE and FISH_SEAFOOD both use bikini_blue_light, and
     * BREAKFAST and EASY both use yolo_yellow. Colour alone therefore does not identify a tag;
     * pair it with the icon.
     */
    public static int getColorResource(Recipe.Tag tag) {
        int bgColorResource = R.color.premium_gold;
        switch (tag) {
            case VEGAN:
                bgColorResource = R.color.gigi_green_light;
                break;
            case GLUTEN_FREE:
                bgColorResource = R.color.premium_gold;
                break;
            case LOW_CARB:
                bgColorResource = R.color.carrot_cake_light;
                break;
            case HIGH_CARB:
                bgColorResource = R.color.red_red;
                break;
            case POST_WORKOUT:
                bgColorResource = R.color.blizzard_blue;
                break;
            case VEGETARIAN:
                bgColorResource = R.color.gigi_green;
                break;
            case HIGH_PROTEIN:
                bgColorResource = R.color.carrot_cake;
                break;
            case BREAKFAST:
                bgColorResource = R.color.yolo_yellow;
                break;
            case LUNCH:
                bgColorResource = R.color.red_red_light;
                break;
            case DINNER:
                bgColorResource = R.color.purple_popsicle;
                break;
            case SNACK:
                bgColorResource = R.color.blizzard_blue_light;
                break;
            case EASY:
                bgColorResource = R.color.yolo_yellow;
                break;
            case DAIRY_FREE:
                bgColorResource = R.color.bikini_blue_light;
                break;
            case FISH_SEAFOOD:
                bgColorResource = R.color.bikini_blue_light;
                break;
            case MEAT:
                bgColorResource = R.color.cheering_cherry;
                break;
            case NUT_FREE:
                bgColorResource = R.color.purple_popsicle;
                break;
            case SUGAR_FREE:
                bgColorResource = R.color.silver_star;
                break;
            case READY_IN_15_MIN:
                bgColorResource = R.color.running_raspberry;
                break;
            case READY_IN_30_MIN:
                bgColorResource = R.color.bikini_blue;
                break;
            case UNDER_200_KCAL:
                bgColorResource = R.color.premium_gold;
                break;
            case KCAL_200_400:
                bgColorResource = R.color.running_raspberry;
                break;
            case KCAL_400_600:
                bgColorResource = R.color.cheering_cherry;
                break;
            case KCAL_600_800:
                bgColorResource = R.color.premium_blue;
                break;
            // Unlisted tags get the text colour instead of a badge colour.
            default:
                bgColorResource = R.color.TextPrimaryLight;
        }
        return bgColorResource;
    }

    /**
     * Reads the diameter as a dp integer resource and converts it to pixels for the current screen
     * density. It does this on every call and uses the application context.
     */
    public static int getBackgroundDiameter() {
        return Utils.convertDipToPixels(RuntastyApp.getContext(), RuntastyApp.getContext().getResources().getInteger(R.integer.runtasty_nutrition_background_diameter));
    }

    /**
     * Works like getBackgroundDiameter but reads the icon diameter resource.
     */
    public static int getIconDiameter() {
        return Utils.convertDipToPixels(RuntastyApp.getContext(), RuntastyApp.getContext().getResources().getInteger(R.integer.runtasty_nutrition_icon_diameter));
    }

    /**
     * Returns the smaller of the tag count and 4. Six tags give 4, two tags give 2, and an empty
     * tag list gives 0.
     */
    public static int getTagCounter(Recipe item) {
        int tagCounter = 4;
        if (item.getTags().size() < tagCounter) {
            tagCounter = item.getTags().size();
        }
        return tagCounter;
    }
}
