package com.dradatro.android.runtasty.recipedetail;

import com.dradatro.android.runtasty.data.entity.Recipe;

import java.util.UUID;

import app.core.BasePresenter;
import app.core.MvpView;
import app.core.Observable2;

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

        public abstract void loadRecipe(Recipe input);
    }

    /**
     * Like and favourite counts are separate streams from the recipe itself, which is fetched by
     * its UUID.
     */
    interface RecipeDataSource {
        Observable2<Integer> getLikeCount(Recipe input);
        Observable2<Integer> getFavoriteCount(Recipe input);
        Observable2<Recipe> getRecipe(UUID recipeId);
    }

}
