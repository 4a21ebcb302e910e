package app.core;

import com.dradatro.android.runtasty.data.entity.RecipeList;

// Emits the recipes of a recipe list one by one.
public final class RecipeListFlattener implements Function {
    final RecipeRepository repository;

    public RecipeListFlattener(RecipeRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object apply(Object obj) {
        // The argument must be a RecipeList; any other type throws ClassCastException.
        return Observable2.fromIterable(((RecipeList) obj).getRecipes());
    }
}
