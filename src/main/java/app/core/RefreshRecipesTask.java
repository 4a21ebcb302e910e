/*
 * Pushes a change signal so recipeLists emits the current recipes again. It always returns OK.
 */
package app.core;

import java.util.concurrent.Callable;
import com.dradatro.android.runtasty.data.entity.Status;

public final class RefreshRecipesTask implements Callable {
    private final RecipeRepository repository;

    public RefreshRecipesTask(RecipeRepository recipeRepository) {
        this.repository = recipeRepository;
    }

    @Override
    public final Object call() {
        this.repository.dataChanged.onNext(Boolean.valueOf(true));
        return Integer.valueOf(Status.OK);
    }
}
