/*
 * Maps each Recipe.Tag to a drawable resource for its icon and to a colour resource, returning
 * plain resource ids that callers must resolve through the resource APIs. Both switches name the
 * same twenty-three tags, and each falls back to a neutral resource in default. A tag added to the
 * enum therefore gets the ghost icon and the default colour until a case is added for it.
 */
package app.core;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.lite.R;

public final class TagResources {
    /**
     * A null tag throws NullPointerException, because a switch on an enum calls ordinal(); the
     * default branch only covers non-null tags.
     */
    public static int getTagIcon(Recipe.Tag tag) {
        switch (tag) {
            case VEGAN:
                return R.drawable.ic_vegan;
            case GLUTEN_FREE:
                return R.drawable.ic_grain_free;
            case LOW_CARB:
                return R.drawable.ic_low_carb;
            case HIGH_CARB:
                return R.drawable.ic_high_carb;
            case POST_WORKOUT:
                return R.drawable.ic_post_workout;
            case VEGETARIAN:
                return R.drawable.ic_vegetarian;
            case HIGH_PROTEIN:
                return R.drawable.ic_muscle;
            case BREAKFAST:
                return R.drawable.ic_breakfast;
            case LUNCH:
                return R.drawable.ic_lunch;
            case DINNER:
                return R.drawable.ic_dinner;
            case SNACK:
                return R.drawable.ic_snack;
            case EASY:
                return R.drawable.ic_easy;
            case DAIRY_FREE:
                return R.drawable.ic_diary_free;
            case FISH_SEAFOOD:
                return R.drawable.ic_fish_seafood;
            case MEAT:
                return R.drawable.ic_meat;
            case NUT_FREE:
                return R.drawable.ic_nut_free;
            case SUGAR_FREE:
                return R.drawable.ic_sugar_free;
            case READY_IN_15_MIN:
                return R.drawable.ic_timer_15;
            case READY_IN_30_MIN:
                return R.drawable.ic_timer_30;
            case UNDER_200_KCAL:
                return R.drawable.ic__200kcal;
            case KCAL_200_400:
                return R.drawable.ic_200_400kcal;
            case KCAL_400_600:
                return R.drawable.ic_400_600kcal;
            case KCAL_600_800:
                return R.drawable.ic_600_800kcal;
            // Reached only for a non-null tag without a case above; none of the twenty-three
            // listed constants reaches it.
            default:
                return R.drawable.ic_ghost_neutral;
        }
    }

    /**
     * Returns a colour resource id, not a colour int, so pass it through ContextCompat.getColor
     * before using it as a colour. Several tags share a colour: DAIRY_FREE and FISH_SEAFOOD return
     * the same resource, and EASY shares BREAKFAST's, so the colour alone does not identify a tag.
     */
    public static int getTagColor(Recipe.Tag tag) {
        // A null tag throws here too, as in getTagIcon.
        switch (tag) {
            case VEGAN:
                return R.color.gigi_green_light;
            case GLUTEN_FREE:
                return R.color.premium_gold;
            case LOW_CARB:
                return R.color.carrot_cake_light;
            case HIGH_CARB:
                return R.color.red_red;
            case POST_WORKOUT:
                return R.color.blizzard_blue;
            case VEGETARIAN:
                return R.color.gigi_green;
            case HIGH_PROTEIN:
                return R.color.carrot_cake;
            case BREAKFAST:
                return R.color.yolo_yellow;
            case LUNCH:
                return R.color.red_red_light;
            case DINNER:
                return R.color.purple_popsicle;
            case SNACK:
                return R.color.blizzard_blue_light;
            case EASY:
                return R.color.yolo_yellow;
            case DAIRY_FREE:
                return R.color.bikini_blue_light;
            case FISH_SEAFOOD:
                return R.color.bikini_blue_light;
            case MEAT:
                return R.color.cheering_cherry;
            case NUT_FREE:
                return R.color.purple_popsicle;
            case SUGAR_FREE:
                return R.color.silver_star;
            case READY_IN_15_MIN:
                return R.color.running_raspberry;
            case READY_IN_30_MIN:
                return R.color.bikini_blue;
            case UNDER_200_KCAL:
                return R.color.premium_gold;
            case KCAL_200_400:
                return R.color.running_raspberry;
            case KCAL_400_600:
                return R.color.cheering_cherry;
            case KCAL_600_800:
                return R.color.premium_blue;
            // Reached only for a non-null tag without a case above, and then the colour matches
            // the default used for unknown tags.
            default:
                return R.color.text_primary_light;
        }
    }
}
