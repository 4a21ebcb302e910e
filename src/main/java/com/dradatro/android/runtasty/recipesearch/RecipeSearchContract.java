/*
 * Declares the recipe search contracts. The presenter passes View.class to BasePresenter and
 * handles query, tag and recipe events. The model takes a query or tags through void calls and
 * reports matches through the getSearchResults Observable, so results arrive as a stream rather
 * than as a return value.
 */
package com.dradatro.android.runtasty.recipesearch;

import rx.Observable;

import com.dradatro.android.runtasty.data.entity.Recipe;

import java.util.List;

import app.core.BasePresenter;
import app.core.MvpView;

public interface RecipeSearchContract {

    abstract class RecipeSearchPresenter extends BasePresenter<View> {

        public RecipeSearchPresenter() {
            super(View.class);
        }

        public abstract void onQueryChanged(String query);

        public abstract void onTagsSelected(List<Recipe.Tag> tags);

        public abstract void onRecipeFavoriteClicked(Recipe recipe);

        public abstract void onRecipeClicked(Recipe recipe);

    }

    interface RecipeSearchModel {

        void search(String query);

        void setTags(List<Recipe.Tag> tags);

        Observable<List<Recipe>> getSearchResults();

        Observable<Integer> removeFromFavourites(Recipe recipe);

        Observable<Integer> addToFavourites(Recipe recipe);

    }

    interface View extends MvpView {
        /**
         * Equal to the literal key 3 used by the search proxy's result and error actions.
         */
        int SUBJECT_RECIPE_SEARCH = 3;

        void showResults(List<Recipe> recipes);

        void showError(int error);

        void showEmptyState();

        void navigateToRecipeDetail(Recipe recipe);

    }

}
