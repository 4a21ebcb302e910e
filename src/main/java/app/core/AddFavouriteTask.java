package app.core;

import com.dradatro.android.runtasty.data.entity.Recipe;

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
        RecipeRepository recipeRepository = this.repository;
        Recipe recipe = this.recipe;
        // Returns 600 if the recipe is already a favourite or the add is refused, so duplicates
        // never enter the list.
        if (recipeRepository.favourites.contains(recipe) || !recipeRepository.favourites.add(recipe)) {
            return Integer.valueOf(600);
        }
        // Assumes the recipe is in recipes; otherwise indexOf gives -1 and get throws.
        recipeRepository.recipes.get(recipeRepository.recipes.indexOf(recipe)).setFavourite(true);
        recipeRepository.saveFavourites();
        // Persisted and flagged before subscribers are told.
        recipeRepository.dataChanged.onNext(Boolean.valueOf(true));
        return Integer.valueOf(200);
    }
}
