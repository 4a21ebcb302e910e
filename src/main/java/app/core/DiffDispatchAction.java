/*
 * Rx action that receives a DiffUtil result, gives the adapter the recipe returned by
 * Recipe.newInstance, and then dispatches the updates. The recipe is assigned first so that any
 * rebind the dispatch triggers reads the new data.
 */
package app.core;

import rx.functions.Action1;

import android.support.v7.util.DiffUtil;

import com.dradatro.android.runtasty.data.entity.Recipe;

public final class DiffDispatchAction implements Action1 {
    private final RecipeDetailAdapter adapter;
    private final Recipe recipe;

    public DiffDispatchAction(RecipeDetailAdapter adapter, Recipe recipe) {
        this.adapter = adapter;
        this.recipe = recipe;
    }

    @Override
    public final void call(Object object) {
        DiffUtil.DiffResult result = (DiffUtil.DiffResult) object;
        adapter.recipe = Recipe.newInstance(recipe);
        result.dispatchUpdatesTo(adapter);
    }
}
