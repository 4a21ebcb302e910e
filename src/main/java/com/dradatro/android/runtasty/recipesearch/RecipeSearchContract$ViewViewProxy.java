/*
 * Stands in for a recipe search view by turning each View call into a ViewAction and passing it to
 * the inherited dispatch. Results and errors are persistent and use key 3, which is the value of
 * SUBJECT_RECIPE_SEARCH written as a literal. The empty state and navigation use key 0 and are not
 * persistent. Each action's apply casts the given view to the search View and repeats the call
 * with the stored argument.
 */
package com.dradatro.android.runtasty.recipesearch;

import com.dradatro.android.mvp.view.proxy.ViewProxy;
import com.dradatro.android.runtasty.data.entity.Recipe;

import java.util.List;

public class RecipeSearchContract$ViewViewProxy extends ViewProxy<RecipeSearchContract.View> implements RecipeSearchContract.View {

    @Override
    public RecipeSearchContract.View getView() {
        // Returns the proxy itself rather than a concrete view.
        return this;
    }

    @Override
    public void showResults(List<Recipe> recipes) {
        dispatch(new ShowResultsAction(recipes));
    }

    @Override
    public void showError(int error) {
        dispatch(new ShowErrorAction(error));
    }

    @Override
    public void showEmptyState() {
        dispatch(new EmptyStateAction());
    }

    @Override
    public void navigateToRecipeDetail(Recipe recipe) {
        dispatch(new NavigateToDetailAction(recipe));
    }

    static final class NavigateToDetailAction implements ViewAction {
        private final Recipe recipe;

        NavigateToDetailAction(Recipe recipe) {
            this.recipe = recipe;
        }

        @Override
        public int getKey() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }

        @Override
        public void apply(Object view) {
            ((RecipeSearchContract.View) view).navigateToRecipeDetail(recipe);
        }

    }

    /**
     * Carries no data, so applying it just calls showEmptyState; unlike results, it is not marked
     * persistent.
     */
    static final class EmptyStateAction implements ViewAction {
        EmptyStateAction() {
        }

        @Override
        public int getKey() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }

        @Override
        public void apply(Object view) {
            ((RecipeSearchContract.View) view).showEmptyState();
        }

    }

    static final class ShowErrorAction implements ViewAction {
        private final int errorCode;

        ShowErrorAction(int errorCode) {
            this.errorCode = errorCode;
        }

        @Override
        public int getKey() {
            // The literal 3 matches SUBJECT_RECIPE_SEARCH. If that constant changes, this key and
            // ShowResultsAction's key must change with it to stay on the same subject.
            return 3;
        }

        @Override
        public boolean isPersistent() {
            return true;
        }

        @Override
        public void apply(Object view) {
            ((RecipeSearchContract.View) view).showError(errorCode);
        }

    }

    static final class ShowResultsAction implements ViewAction {
        /**
         * Holds the list reference as given; the constructor does not copy it.
         */
        private final List<Recipe> recipes;

        ShowResultsAction(List<Recipe> recipes) {
            this.recipes = recipes;
        }

        @Override
        public int getKey() {
            return 3;
        }

        @Override
        public boolean isPersistent() {
            return true;
        }

        @Override
        public void apply(Object view) {
            ((RecipeSearchContract.View) view).showResults(recipes);
        }

    }

}
