/*
 * Declares the recipe list's view, presenter and model contracts. The presenter hands View.class
 * to BasePresenter and reacts to tag selection, favourite clicks, recipe clicks and info item
 * choices. The model exposes recipes and the favourite and info changes as RxJava Observables, and
 * takes tags through setTags without returning anything.
 */
package com.dradatro.android.runtasty.recipelist;

import rx.Observable;

import com.dradatro.android.runtasty.data.entity.Recipe;

import java.util.List;

import app.core.BasePresenter;
import app.core.MvpView;

public interface RecipeListContract {

    interface View extends MvpView {
        /**
         * Key shared by the proxy's data and error actions.
         */
        int SUBJECT_RECIPE_LIST = 1;

        void showData(List<Object> recipes);

        void showError(int error);

        void navigateToRecipeDetail(Recipe recipe);
    }

    abstract class RecipeListPresenter extends BasePresenter<View> {

        public RecipeListPresenter() {
            super(View.class);
        }

        public abstract void onInfoAccepted();

        public abstract void onInfoDismissed();

        public abstract void onTagsSelected(List<Recipe.Tag> tags);

        public abstract void onRecipeFavoriteClicked(Recipe recipe);

        public abstract void onRecipeClicked(Recipe recipe);
    }

    interface RecipeListModel {

        Observable<List<Object>> getRecipes();

        Observable<Integer> addToFavourites(Recipe recipe);

        Observable<Integer> dismissInfoItem();

        Observable<Integer> removeFromFavourites(Recipe recipe);

        Observable<Integer> acceptInfoItem();

        void setTags(List<Recipe.Tag> tags);
    }

}
