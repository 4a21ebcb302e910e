/*
 * Filters the repository's recipe list down to favourites and sends favourite removal to the same
 * repository, so reads and writes both go through the one shared RecipeRepo instance.
 */
package com.dradatro.android.runtasty.favouritelist.model;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.data.entity.RecipeList;
import com.dradatro.android.runtasty.data.repo.RecipeRepo;
import com.dradatro.android.runtasty.favouritelist.FavouriteListContract;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class FavouriteListInteractor implements FavouriteListContract.Interactor {

    @Override
    public Observable<List<Recipe>> getFavourites() {
        return RecipeRepo.getInstance()
                .getRecipes()
                .map((RecipeList recipeList) -> {
                    List<Recipe> favourites = new ArrayList<>();
                    for (Recipe recipe : recipeList.getRecipes()) {
                        if (recipe.isFavourite()) {
                            favourites.add(recipe);
                        }
                    }
                    return favourites;
                });
    }

    @Override
    public Observable<Integer> removeFromFavourites(Recipe recipe) {
        return RecipeRepo.getInstance().removeFromFavourites(recipe);
    }

}
