/*
 * Defines the favourites screen contract. The view shows a recipe list, an empty state or an error
 * code, and can navigate to a recipe. The presenter reacts to favourite and recipe clicks. The
 * data source returns RxJava Observables for loading favourites and updating one recipe.
 */
package com.dradatro.android.runtasty.favouritelist;

import rx.Observable;

import com.dradatro.android.runtasty.data.entity.Recipe;

import java.util.List;

import app.core.BasePresenter;
import app.core.MvpView;

public interface FavouriteListContract {
    interface View extends MvpView {
        /**
         * Key returned by the proxy's persistent favourite-list actions.
         */
        int SUBJECT_FAVOURITE_LIST = 2;

        void showData(List<Recipe> result);

        void showEmptyState();

        void showError(int errorCode);

        void showRecipeFragment();

        void navigateToRecipeDetail(Recipe recipe);
    }

    abstract class FavouriteListPresenter extends BasePresenter<View> {
        public FavouriteListPresenter() {
            super(View.class);
        }

        public abstract void onFavouriteClick(Recipe recipe);

        public abstract void onRecipeClick(Recipe recipe);
    }

    interface FavouriteListDataSource {
        Observable<Integer> updateFavourite(Recipe recipe);
        Observable<List<Recipe>> loadFavourites();
    }
}
