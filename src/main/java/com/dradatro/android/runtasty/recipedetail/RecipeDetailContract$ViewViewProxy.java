/*
 * Routes RecipeDetailContract.View calls through dispatch: showDetails and showError each wrap
 * their argument in an action that, when applied to a View, calls the same method with the stored
 * value. getView returns the proxy itself, so callers holding this View always reach dispatch
 * rather than a real view.
 */
package com.dradatro.android.runtasty.recipedetail;

import com.dradatro.android.mvp.view.proxy.ViewProxy;
import com.dradatro.android.runtasty.data.entity.Recipe;

public class RecipeDetailContract$ViewViewProxy extends ViewProxy<RecipeDetailContract.View> implements RecipeDetailContract.View {
    @Override
    public RecipeDetailContract.View getView() {
        return this;
    }
    
    @Override
    public void showDetails(Recipe recipe) {
        dispatch(new RecipeDetailContract$ViewViewProxy$ShowRecipeAction(recipe));
    }
    
    @Override
    public void showError(int errorCode) {
        dispatch(new RecipeDetailContract$ViewViewProxy$ShowRecipeErrorAction(errorCode));
    }
    
    /**
     * Both actions use key 4, the value of RecipeDetailContract.View.SUBJECT_RECIPE_DETAIL, and
     * are persistent, matching the how-to proxy's pattern with a different subject key.
     */
    static final class RecipeDetailContract$ViewViewProxy$ShowRecipeErrorAction implements ViewProxy.ViewAction {
    	/**
    	 * Captured when showError is called and replayed unchanged.
    	 */
    	private final int errorCode;
        private RecipeDetailContract$ViewViewProxy$ShowRecipeErrorAction(final int errorCode) {
            super();
            this.errorCode = errorCode;
        }
        
        /**
         * The target must be a RecipeDetailContract.View, or the cast throws ClassCastException.
         */
        @Override
        public final void apply(final Object o) {
            ((RecipeDetailContract.View) o).showError(this.errorCode);
        }
        
        @Override
        public final int getKey() {
            return 4;
        }
        
        @Override
        public final boolean isPersistent() {
            return true;
        }
    }
    
    static final class RecipeDetailContract$ViewViewProxy$ShowRecipeAction implements ViewProxy.ViewAction {
    	/**
    	 * Held by reference, so the view receives the same Recipe object that was passed to
    	 * showDetails.
    	 */
    	private final Recipe recipe;
        private RecipeDetailContract$ViewViewProxy$ShowRecipeAction(final Recipe recipe) {
            super();
            this.recipe = recipe;
        }
        
        @Override
        public final void apply(final Object o) {
            ((RecipeDetailContract.View) o).showDetails(this.recipe);
        }
        
        @Override
        public final int getKey() {
            return 4;
        }
        
        @Override
        public final boolean isPersistent() {
            return true;
        }
    }
}
