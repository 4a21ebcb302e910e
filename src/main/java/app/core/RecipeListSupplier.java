package app.core;

import com.dradatro.android.runtasty.data.entity.RecipeList;

final class RecipeListSupplier implements Function<Boolean, RecipeList> {
    private final RecipeRepository repository;

    RecipeListSupplier(RecipeRepository repository) {
        this.repository = repository;
    }

    @Override
    public final RecipeList apply(Boolean dataChanged) {
        RecipeRepository recipeRepository = this.repository;
        // Wraps the repository's recipes as they are at emission time. The Boolean signal value is
        // ignored.
        return new RecipeList(recipeRepository.recipes);
    }
}
