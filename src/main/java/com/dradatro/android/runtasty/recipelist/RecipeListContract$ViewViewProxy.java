/*
 * Stands in for a recipe list view: each View call is wrapped in a small ViewAction holding its
 * argument and passed to the inherited dispatch. Each action reports a key and a persistence flag,
 * and through apply it repeats the original call on whatever view object it is given. Data and
 * error actions share key SUBJECT_RECIPE_LIST and are persistent, while navigation uses key 0 and
 * is not.
 */
package com.dradatro.android.runtasty.recipelist;

import com.dradatro.android.mvp.view.proxy.ViewProxy;
import com.dradatro.android.runtasty.data.entity.Recipe;

import java.util.List;

public class RecipeListContract$ViewViewProxy extends ViewProxy<RecipeListContract.View> implements RecipeListContract.View {

    @Override
    public RecipeListContract.View getView() {
        // Returns the proxy itself, so callers holding the result talk to the proxy rather than to
        // a concrete view.
        return this;
    }

    @Override
    public void showData(List<Object> recipes) {
        dispatch(new ShowDataAction(recipes));
    }

    @Override
    public void showError(int error) {
        dispatch(new ShowErrorAction(error));
    }

    @Override
    public void navigateToRecipeDetail(Recipe recipe) {
        dispatch(new NavigateToDetailAction(recipe));
    }

    /**
     * Key 0 and a false persistence flag mark navigation as a one-off event, unlike data and
     * error.
     */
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

        /**
         * apply casts the target to the recipe list View, so passing any other type throws
         * ClassCastException.
         */
        @Override
        public void apply(Object view) {
            ((RecipeListContract.View) view).navigateToRecipeDetail(recipe);
        }

    }

    static final class ShowErrorAction implements ViewAction {
        private final int errorCode;

        ShowErrorAction(int errorCode) {
            this.errorCode = errorCode;
        }

        @Override
        public int getKey() {
            return RecipeListContract.View.SUBJECT_RECIPE_LIST;
        }

        @Override
        public boolean isPersistent() {
            return true;
        }

        @Override
        public void apply(Object view) {
            ((RecipeListContract.View) view).showError(errorCode);
        }

    }

    static final class ShowDataAction implements ViewAction {
        private final List<Object> recipes;

        ShowDataAction(List<Object> recipes) {
            this.recipes = recipes;
        }

        @Override
        public int getKey() {
            return RecipeListContract.View.SUBJECT_RECIPE_LIST;
        }

        @Override
        public boolean isPersistent() {
            return true;
        }

        @Override
        public void apply(Object view) {
            ((RecipeListContract.View) view).showData(recipes);
        }

    }

}
