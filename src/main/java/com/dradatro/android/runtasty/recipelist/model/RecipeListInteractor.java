/*
 * Builds the mixed list for the recipe list screen: at most one info card first, then the recipes
 * that carry every search tag, with a cross-selling entry placed after every fourth shown recipe.
 * getContent() joins the recipe stream with the latest tag list, so each new recipe list or
 * setSearchTags call rebuilds the whole list from the start. Favourite changes go straight to the
 * recipe repository.
 */
package com.dradatro.android.runtasty.recipelist.model;

import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.runtasty.data.entity.InfoItem;
import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.data.entity.RecipeList;
import com.dradatro.android.runtasty.data.repo.CrossSellingRepo;
import com.dradatro.android.runtasty.data.repo.RecipeRepo;
import com.dradatro.android.runtasty.recipelist.RecipeListContract;
import com.dradatro.android.runtasty.utils.FirstItemManager;
import com.dradatro.android.user.User;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class RecipeListInteractor implements RecipeListContract.Interactor {
    /**
     * Number of shown recipes between cross-selling entries; only recipes that pass the tag filter
     * are counted.
     */
    private static final int CROSS_SELLING_CONTENT = 4;

    /**
     * A BehaviorSubject hands its latest value to each new subscriber, so a restarted content
     * stream keeps the current filter.
     */
    private BehaviorSubject<List<Recipe.Tag>> tags = BehaviorSubject.create();
    private CrossSellingRepo crossSellingRepo;

    @Override
    public Observable<List<Object>> getContent() {
        // combineLatest emits only once both sources have emitted, so the tags start with an empty
        // list and the first recipe list shows unfiltered without waiting for setSearchTags.
        return Observable.combineLatest(RecipeRepo.getInstance().getRecipes(), tags.startWith(new ArrayList<Recipe.Tag>()), this::getContent);
    }

    @Override
    public Observable<Integer> addToFavourites(Recipe recipe) {
        return RecipeRepo.getInstance().addToFavourites(recipe);
    }

    @Override
    public Observable<Integer> removeFromFavourites(Recipe recipe) {
        return RecipeRepo.getInstance().removeFromFavourites(recipe);
    }

    @Override
    public void setSearchTags(List<Recipe.Tag> searchTags) {
        tags.onNext(searchTags);
    }

    private List<Object> getContent(RecipeList recipeList, List<Recipe.Tag> tags) {
        int recipeCounter = 0;
        List<Object> content = new ArrayList<>();

        // Only the first check that holds adds a card, so the list starts with at most one info
        // item.
        if (FirstItemManager.getInstance(RuntastyApp.getContext()).shouldDisplayWelcomeItem()) {
            if ("M".equals(User.get().gender.get().toUpperCase())) {
                content.add(new InfoItem(RuntastyApp.getContext().getResources().getString(R.string.runtasty_welcome_item_title_male),
                        RuntastyApp.getContext().getResources().getString(R.string.runtasty_welcome_item_content_male)));
            } else {
                content.add(new InfoItem(RuntastyApp.getContext().getResources().getString(R.string.runtasty_welcome_item_title_female),
                        RuntastyApp.getContext().getResources().getString(R.string.runtasty_welcome_item_content_female)));
            }
        } else if (FirstItemManager.getInstance(RuntastyApp.getContext()).shouldDisplayNewRecipesItem()) {
            content.add(new InfoItem(RuntastyApp.getContext().getResources().getString(R.string.runtasty_download_item_title),
                    RuntastyApp.getContext().getResources().getString(R.string.runtasty_download_item_content)));
        } else if (FirstItemManager.getInstance(RuntastyApp.getContext()).shouldDisplayRatingItem()) {
            InfoItem ratingItem = new InfoItem(RuntastyApp.getContext().getResources().getString(R.string.runtasty_rate_us_title),
                    RuntastyApp.getContext().getResources().getString(R.string.runtasty_rate_us_body),
                    RuntastyApp.getContext().getResources().getString(R.string.runtasty_rate_cta), true);
            content.add(ratingItem);
        }
        //get cross selling content after every CROSS_SELLING_CONTENT recipes
        if (crossSellingRepo == null) {
            crossSellingRepo = new CrossSellingRepo();
        }
        // Called on every rebuild, since each emission builds the list anew from the first recipe.
        crossSellingRepo.resetIndex();
        //keep track of inserted elements to avoid re-entry
        List<Integer> insertedCrossSellingElements = new ArrayList<>();
        for (final Recipe recipe : recipeList.getRecipes()) {
            // The counter grows only when a recipe is added, so a filtered-out recipe leaves it on
            // the same multiple, and the list of used counts stops a second entry there. Example:
            // after four shown recipes the counter is 4, and one entry goes in before the next
            // recipe checked, whether or not it passes. Nothing is appended after the last recipe.
            if (recipeCounter != 0 && recipeCounter % CROSS_SELLING_CONTENT == 0 && !insertedCrossSellingElements.contains(recipeCounter)) {
                final CrossSellingContent csc = crossSellingRepo.getNextCrossSellingContent();
                // A missing entry is not recorded, so the same count can be tried again on the
                // next recipe.
                if (csc != null) {
                    content.add(csc);
                    insertedCrossSellingElements.add(recipeCounter);
                }
            }

            // tagCounter can reach tags.size() only on the last tag, so a recipe is added at most
            // once. Example: tags [A, B] keep a recipe tagged A, B, C and drop one tagged only A.
            if (!tags.isEmpty()) {
                int tagCounter = 0;
                for (Recipe.Tag searchTag : tags) {
                    if (recipe.getTags().contains(searchTag)) {
                        tagCounter++;
                    }

                    if (tagCounter == tags.size()) {
                        content.add(recipe);
                        recipeCounter++;
                    }
                }
            } else {
                // An empty tag list keeps every recipe.
                content.add(recipe);
                recipeCounter++;
            }
        }

        return content;
    }


}
