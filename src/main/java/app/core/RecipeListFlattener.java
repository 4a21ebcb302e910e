/*
 * Works as an Rx flatMap function. The argument must be a RecipeList, or the cast throws
 * ClassCastException, and each recipe is emitted as its own item.
 */
package app.core;

import rx.Observable;
import rx.functions.Func1;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.data.entity.RecipeList;

// Emits the recipes of a recipe list one by one.
public final class RecipeListFlattener implements Func1<Object, Observable<Recipe>> {
    final RecipeRepository repository;

    public RecipeListFlattener(RecipeRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Observable<Recipe> call(Object recipeList) {
        return Observable.from(((RecipeList) recipeList).getRecipes());
    }
}
