/*
 * Removes a recipe from the favourites and reports a Status code.
 */
package app.core;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.data.entity.Status;

import java.util.concurrent.Callable;

public final class RemoveFavouriteTask implements Callable {
    private final RecipeRepository repository;
    private final Recipe recipe;

    public RemoveFavouriteTask(RecipeRepository recipeRepository, Recipe recipe) {
        this.repository = recipeRepository;
        this.recipe = recipe;
    }

    @Override
    public final Object call() {
        // Removal matches by equals and removes only the first matching entry. If nothing matches,
        // the method returns an error and changes nothing.
        if (!repository.favourites.remove(recipe)) {
            return Integer.valueOf(Status.REMOVE_FAVOURITE_ERROR);
        }
        // The recipe must be in recipes, or indexOf returns -1 and get throws.
        repository.recipes.get(repository.recipes.indexOf(recipe)).setFavourite(false);
        repository.saveFavourites();
        repository.dataChanged.onNext(Boolean.valueOf(true));
        return Integer.valueOf(Status.OK);
    }
}
