package com.dradatro.android.runtasty.recipedetail;

import rx.Observable;

import com.dradatro.android.runtasty.data.entity.Recipe;

import java.util.UUID;

import app.core.BasePresenter;
import app.core.MvpView;

public interface RecipeDetailContract {

    interface View extends MvpView {
        /**
         * Key returned by both recipe-detail proxy actions.
         */
        int SUBJECT_RECIPE_DETAIL = 4;

        void showDetails(Recipe recipe);

        void showError(int errorCode);
    }

    abstract class RecipeDetailPresenter extends BasePresenter<View> {
        public RecipeDetailPresenter() {
            super(View.class);
        }

        public abstract void toggleFavourite(Recipe recipe);
    }

    /**
     * Adding and removing a favourite are separate streams from the recipe itself, which is
     * fetched by its UUID.
     */
    interface RecipeDataSource {
        Observable<Integer> removeFromFavourites(Recipe recipe);
        Observable<Integer> addToFavourites(Recipe recipe);
        Observable<Recipe> getRecipe(UUID recipeId);
    }

}
