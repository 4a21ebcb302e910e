/*
 * Tracks which tags the user has switched on in a search filter. Each tap on a tag TextView finds
 * the Tag whose toString equals the view's text, toggles that tag in a per-instance list and flips
 * the view's selected state to match. The view labels must therefore be exactly the Tag toString
 * values for matching to work.
 */
package com.dradatro.android.runtasty.view.utils;

import android.widget.TextView;

import com.dradatro.android.runtasty.data.entity.Recipe;

import java.util.ArrayList;
import java.util.List;

import static com.dradatro.android.runtasty.data.entity.Recipe.Tag.*;

public class SearchTagService {

    /**
     * This is the live filter state. getActiveSearchTags and modifyActiveSearchTags hand out this
     * same list, so anything a caller does to the returned list changes the filter.
     */
    private List<Recipe.Tag> activeSearchTags = new ArrayList<>();

    /**
     * Every if is tested even after a match, so if two tags had the same toString the later one
     * would win. When the text matches no tag, activeSearchTag stays null, and null is toggled in
     * or out of the list like any other value.
     */
    public List<Recipe.Tag> modifyActiveSearchTags(TextView tagView) {

        Recipe.Tag activeSearchTag = null;
        if (tagView.getText().toString().equals(VEGAN.toString())) {
            activeSearchTag = VEGAN;
        }
        if (tagView.getText().toString().equals(GLUTEN_FREE.toString())) {
            activeSearchTag = GLUTEN_FREE;
        }
        if (tagView.getText().toString().equals(LOW_CARB.toString())) {
            activeSearchTag = LOW_CARB;
        }
        if (tagView.getText().toString().equals(HIGH_CARB.toString())) {
            activeSearchTag = HIGH_CARB;
        }
        if (tagView.getText().toString().equals(POST_WORKOUT.toString())) {
            activeSearchTag = POST_WORKOUT;
        }
        if (tagView.getText().toString().equals(VEGETARIAN.toString())) {
            activeSearchTag = VEGETARIAN;
        }
        if (tagView.getText().toString().equals(HIGH_PROTEIN.toString())) {
            activeSearchTag = HIGH_PROTEIN;
        }
        if (tagView.getText().toString().equals(BREAKFAST.toString())) {
            activeSearchTag = BREAKFAST;
        }
        if (tagView.getText().toString().equals(LUNCH.toString())) {
            activeSearchTag = LUNCH;
        }
        if (tagView.getText().toString().equals(DINNER.toString())) {
            activeSearchTag = DINNER;
        }
        if (tagView.getText().toString().equals(SNACK.toString())) {
            activeSearchTag = SNACK;
        }
        if (tagView.getText().toString().equals(EASY.toString())) {
            activeSearchTag = EASY;
        }
        if (tagView.getText().toString().equals(DAIRY_FREE.toString())) {
            activeSearchTag = DAIRY_FREE;
        }
        if (tagView.getText().toString().equals(FISH_SEAFOOD.toString())) {
            activeSearchTag = FISH_SEAFOOD;
        }
        if (tagView.getText().toString().equals(MEAT.toString())) {
            activeSearchTag = MEAT;
        }
        if (tagView.getText().toString().equals(NUT_FREE.toString())) {
            activeSearchTag = NUT_FREE;
        }
        if (tagView.getText().toString().equals(SUGAR_FREE.toString())) {
            activeSearchTag = SUGAR_FREE;
        }
        if (tagView.getText().toString().equals(READY_IN_15_MIN.toString())) {
            activeSearchTag = READY_IN_15_MIN;
        }
        if (tagView.getText().toString().equals(READY_IN_30_MIN.toString())) {
            activeSearchTag = READY_IN_30_MIN;
        }
        if (tagView.getText().toString().equals(UNDER_200_KCAL.toString())) {
            activeSearchTag = UNDER_200_KCAL;
        }
        if (tagView.getText().toString().equals(KCAL_200_400.toString())) {
            activeSearchTag = KCAL_200_400;
        }
        if (tagView.getText().toString().equals(KCAL_400_600.toString())) {
            activeSearchTag = KCAL_400_600;
        }
        if (tagView.getText().toString().equals(KCAL_600_800.toString())) {
            activeSearchTag = KCAL_600_800;
        }

        // Toggling depends on the contains check, so a tag is never added twice. For example,
        // tapping "VEGAN" on an empty filter gives [VEGAN] and selects the view; tapping it again
        // gives [] and deselects the view.
        if (getActiveSearchTags().contains(activeSearchTag)) {
            getActiveSearchTags().remove(activeSearchTag);
            tagView.setSelected(false);
        } else {
            getActiveSearchTags().add(activeSearchTag);
            tagView.setSelected(true);
        }
        // Returns the shared list itself, not a snapshot.
        return getActiveSearchTags();
    }

    public List<Recipe.Tag> getActiveSearchTags() {
        return activeSearchTags;
    }
}
