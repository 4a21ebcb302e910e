/*
 * Fetches a recipe by its UUID and adds or removes it as a favourite by passing each call to the
 * shared RecipeRepo instance. The repository's Observables come back unchanged, so the caller
 * chooses schedulers and subscribes.
 */
package com.dradatro.android.runtasty.recipedetail.model;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.data.repo.RecipeRepo;
import com.dradatro.android.runtasty.recipedetail.RecipeDetailContract;

import java.util.UUID;

import rx.Observable;

public class RecipeDetailInteractor implements RecipeDetailContract.Interactor {

    @Override
    public Observable<Recipe> getRecipe(final UUID guid) {
        return RecipeRepo.getInstance().getRecipeById(guid);
    }

    @Override
    public Observable<Integer> addToFavourites(final Recipe recipe) {
        return RecipeRepo.getInstance().addToFavourites(recipe);
    }

    @Override
    public Observable<Integer> removeFromFavourites(final Recipe recipe) {
        return RecipeRepo.getInstance().removeFromFavourites(recipe);
    }
}
