/*
 * Implements the favourites view as a proxy: each view call becomes a small ViewAction object
 * handed to ViewProxy.dispatch, and apply later replays the call on a target view. getView returns
 * the proxy itself, so a presenter talking to it records actions instead of calling a real view.
 * The data, empty-state, error and recipe-fragment actions report themselves as persistent under
 * the shared key SUBJECT_FAVOURITE_LIST. Navigation is the only non-persistent action and uses key
 * 0.
 */
package com.dradatro.android.runtasty.favouritelist;

import com.dradatro.android.mvp.view.proxy.ViewProxy;
import com.dradatro.android.runtasty.data.entity.Recipe;

import java.util.List;

public class FavouriteListContract$ViewViewProxy extends ViewProxy<FavouriteListContract.View> implements FavouriteListContract.View {
    @Override
    public FavouriteListContract.View getView() {
        // Returning the proxy makes every view call go through dispatch rather than straight to a
        // real view.
        return this;
    }

    @Override
    public void showData(List<Recipe> result) {
        // The action keeps the same list reference, not a copy.
        dispatch(new ShowDataAction(result));
    }

    @Override
    public void showEmptyState() {
        dispatch(new ShowEmptyStateAction());
    }

    @Override
    public void showError(int errorCode) {
        dispatch(new ShowErrorAction(errorCode));
    }

    @Override
    public void showRecipeFragment() {
        dispatch(new ShowRecipeFragmentAction());
    }

    @Override
    public void navigateToRecipeDetail(Recipe recipe) {
        dispatch(new NavigateToRecipeDetailAction(recipe));
    }

    /**
     * Carries one navigation request for a single recipe.
     */
    static final class NavigateToRecipeDetailAction implements ViewProxy.ViewAction {
        private final Recipe recipe;

        @Override
        public boolean isPersistent() {
            return false;
        }

        NavigateToRecipeDetailAction(Recipe recipe) {
            this.recipe = recipe;
        }

        /**
         * Casts the target to FavouriteListContract.View, so the target must implement that view.
         */
        @Override
        public void apply(Object target) {
            ((FavouriteListContract.View)target).navigateToRecipeDetail(recipe);
        }

        @Override
        public int getKey() {
            return 0;
        }
    }

    /**
     * Has no payload and only replays showRecipeFragment.
     */
    static final class ShowRecipeFragmentAction implements ViewProxy.ViewAction {
        @Override
        public boolean isPersistent() {
            return true;
        }

        ShowRecipeFragmentAction() {
        }

        @Override
        public void apply(Object target) {
            ((FavouriteListContract.View)target).showRecipeFragment();
        }

        @Override
        public int getKey() {
            return FavouriteListContract.View.SUBJECT_FAVOURITE_LIST;
        }
    }

    /**
     * Stores the code given to showError and replays it unchanged in apply.
     */
    static final class ShowErrorAction implements ViewProxy.ViewAction {
        private final int errorCode;

        @Override
        public boolean isPersistent() {
            return true;
        }

        ShowErrorAction(int errorCode) {
            this.errorCode = errorCode;
        }

        @Override
        public void apply(Object target) {
            ((FavouriteListContract.View)target).showError(errorCode);
        }

        @Override
        public int getKey() {
            return FavouriteListContract.View.SUBJECT_FAVOURITE_LIST;
        }
    }

    static final class ShowEmptyStateAction implements ViewProxy.ViewAction {
        @Override
        public boolean isPersistent() {
            return true;
        }

        ShowEmptyStateAction() {
        }

        @Override
        public void apply(Object target) {
            ((FavouriteListContract.View)target).showEmptyState();
        }

        @Override
        public int getKey() {
            return FavouriteListContract.View.SUBJECT_FAVOURITE_LIST;
        }
    }

    /**
     * Stores the recipe list that apply passes to showData.
     */
    static final class ShowDataAction implements ViewProxy.ViewAction {
        private final List<Recipe> result;

        @Override
        public boolean isPersistent() {
            return true;
        }

        ShowDataAction(List<Recipe> result) {
            this.result = result;
        }

        @Override
        public void apply(Object target) {
            ((FavouriteListContract.View)target).showData(result);
        }

        @Override
        public int getKey() {
            return FavouriteListContract.View.SUBJECT_FAVOURITE_LIST;
        }
    }
}
