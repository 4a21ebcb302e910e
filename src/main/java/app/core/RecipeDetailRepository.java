/*
 * Detail-screen data source backed by the shared RecipeRepository singleton: recipes are looked up
 * in its recipe lists, and favourite changes run as callables.
 */
package app.core;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.recipedetail.RecipeDetailContract;

import java.util.UUID;

import rx.Observable;

public final class RecipeDetailRepository implements RecipeDetailContract.RecipeDataSource {

    @Override
    public final Observable<Recipe> getRecipe(final UUID recipeId) {
        final RecipeRepository instance = RecipeRepository.getInstance();

        // Each emitted list is flattened into single recipes, and every recipe whose id matches
        // passes, not just the first.
        return instance.recipeLists.flatMap(new RecipeListFlattener(instance))
                .filter(recipe -> RecipeRepository.isRecipeWithId(recipeId, recipe));
    }

    @Override
    public final Observable<Integer> addToFavourites(final Recipe recipe) {
        final RecipeRepository instance = RecipeRepository.getInstance();
        // fromCallable defers the task until subscription and reruns it for each subscriber;
        // removeFromFavourites works the same way.
        return Observable.fromCallable(new AddFavouriteTask(instance, recipe));
    }

    @Override
    public final Observable<Integer> removeFromFavourites(final Recipe recipe) {
        final RecipeRepository instance = RecipeRepository.getInstance();
        return Observable.fromCallable(new RemoveFavouriteTask(instance, recipe));
    }

}
