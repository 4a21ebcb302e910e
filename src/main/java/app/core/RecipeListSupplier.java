/*
 * Maps each dataChanged signal to a RecipeList built from the repository's current recipes. The
 * Boolean value is ignored.
 */
package app.core;

import rx.functions.Func1;

import com.dradatro.android.runtasty.data.entity.RecipeList;

final class RecipeListSupplier implements Func1<Boolean, RecipeList> {
    private final RecipeRepository repository;

    RecipeListSupplier(RecipeRepository repository) {
        this.repository = repository;
    }

    @Override
    public final RecipeList call(Boolean dataChanged) {
        return new RecipeList(repository.recipes);
    }
}
