/*
 * Keeps the recipe tags the user has chosen and toggles one tag for each tapped TextView. The tag
 * is found by comparing the view's text with the toString of each Recipe.Tag, so button labels
 * must equal those strings exactly. The list and the view's selected state flip together, and the
 * returned list is the live selectedTags field, so callers that keep it see later toggles.
 */
package app.core;

import android.widget.TextView;

import com.dradatro.android.runtasty.data.entity.Recipe;

import java.util.ArrayList;
import java.util.List;

public final class TagFilter {
    /**
     * Public and mutable; it holds each tag at most once as long as only toggleTag adds to it.
     */
    public List<Recipe.Tag> selectedTags = new ArrayList<>();

    public final List<Recipe.Tag> toggleTag(TextView textView) {
        // The comparison uses String.equals, so a label that differs from toString only in case or
        // whitespace matches nothing.
        String buttonText = textView.getText().toString();
        Recipe.Tag tag = null;
        // These are independent ifs, not else-ifs, so every comparison runs; if two tags shared a
        // toString, the later check would win.
        if (buttonText.equals(Recipe.Tag.VEGAN.toString())) {
            tag = Recipe.Tag.VEGAN;
        }
        if (buttonText.equals(Recipe.Tag.GLUTEN_FREE.toString())) {
            tag = Recipe.Tag.GLUTEN_FREE;
        }
        if (buttonText.equals(Recipe.Tag.LOW_CARB.toString())) {
            tag = Recipe.Tag.LOW_CARB;
        }
        if (buttonText.equals(Recipe.Tag.HIGH_CARB.toString())) {
            tag = Recipe.Tag.HIGH_CARB;
        }
        if (buttonText.equals(Recipe.Tag.POST_WORKOUT.toString())) {
            tag = Recipe.Tag.POST_WORKOUT;
        }
        if (buttonText.equals(Recipe.Tag.VEGETARIAN.toString())) {
            tag = Recipe.Tag.VEGETARIAN;
        }
        if (buttonText.equals(Recipe.Tag.HIGH_PROTEIN.toString())) {
            tag = Recipe.Tag.HIGH_PROTEIN;
        }
        if (buttonText.equals(Recipe.Tag.BREAKFAST.toString())) {
            tag = Recipe.Tag.BREAKFAST;
        }
        if (buttonText.equals(Recipe.Tag.LUNCH.toString())) {
            tag = Recipe.Tag.LUNCH;
        }
        if (buttonText.equals(Recipe.Tag.DINNER.toString())) {
            tag = Recipe.Tag.DINNER;
        }
        if (buttonText.equals(Recipe.Tag.SNACK.toString())) {
            tag = Recipe.Tag.SNACK;
        }
        if (buttonText.equals(Recipe.Tag.EASY.toString())) {
            tag = Recipe.Tag.EASY;
        }
        if (buttonText.equals(Recipe.Tag.DAIRY_FREE.toString())) {
            tag = Recipe.Tag.DAIRY_FREE;
        }
        if (buttonText.equals(Recipe.Tag.FISH_SEAFOOD.toString())) {
            tag = Recipe.Tag.FISH_SEAFOOD;
        }
        if (buttonText.equals(Recipe.Tag.MEAT.toString())) {
            tag = Recipe.Tag.MEAT;
        }
        if (buttonText.equals(Recipe.Tag.NUT_FREE.toString())) {
            tag = Recipe.Tag.NUT_FREE;
        }
        if (buttonText.equals(Recipe.Tag.SUGAR_FREE.toString())) {
            tag = Recipe.Tag.SUGAR_FREE;
        }
        if (buttonText.equals(Recipe.Tag.READY_IN_15_MIN.toString())) {
            tag = Recipe.Tag.READY_IN_15_MIN;
        }
        if (buttonText.equals(Recipe.Tag.READY_IN_30_MIN.toString())) {
            tag = Recipe.Tag.READY_IN_30_MIN;
        }
        if (buttonText.equals(Recipe.Tag.UNDER_200_KCAL.toString())) {
            tag = Recipe.Tag.UNDER_200_KCAL;
        }
        if (buttonText.equals(Recipe.Tag.KCAL_200_400.toString())) {
            tag = Recipe.Tag.KCAL_200_400;
        }
        if (buttonText.equals(Recipe.Tag.KCAL_400_600.toString())) {
            tag = Recipe.Tag.KCAL_400_600;
        }
        if (buttonText.equals(Recipe.Tag.KCAL_600_800.toString())) {
            tag = Recipe.Tag.KCAL_600_800;
        }

        // A tag already in the list is removed and its view deselected; otherwise the tag is added
        // and the view selected. Tapping the same button twice restores the earlier contents,
        // except that a tag removed and then added again moves to the end of the list.
        if (selectedTags.contains(tag)) {
            selectedTags.remove(tag);
            textView.setSelected(false);
        } else {
            selectedTags.add(tag);
            textView.setSelected(true);
        }
        return selectedTags;
    }
}
