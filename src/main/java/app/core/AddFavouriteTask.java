/*
 * Adds a recipe to the repository's favourites and reports a Status code.
 */
package app.core;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.data.entity.Status;

import java.util.concurrent.Callable;

public final class AddFavouriteTask implements Callable {
    private final RecipeRepository repository;
    private final Recipe recipe;

    public AddFavouriteTask(RecipeRepository recipeRepository, Recipe recipe) {
        this.repository = recipeRepository;
        this.recipe = recipe;
    }

    @Override
    public final Object call() {
        // A recipe already in the list, judged by equals, gets an error code, so the list never
        // holds the same recipe twice.
        if (repository.favourites.contains(recipe) || !repository.favourites.add(recipe)) {
            return Integer.valueOf(Status.ADD_FAVOURITE_ERROR);
        }
        // The recipe must also be in recipes. Otherwise indexOf returns -1 and get throws.
        repository.recipes.get(repository.recipes.indexOf(recipe)).setFavourite(true);
        repository.saveFavourites();
        // Notifying after saving makes recipeLists emit a fresh list that includes the new flag.
        repository.dataChanged.onNext(Boolean.valueOf(true));
        return Integer.valueOf(Status.OK);
    }
}
