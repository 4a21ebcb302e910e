/*
 * Base RecyclerView adapter that holds its own copies of recipes, binds each one to a
 * BaseRecipeViewHolder and keeps a Callback for subclasses to report favourite and recipe clicks.
 * setRecipes diffs the held copies against a new list and dispatches the resulting updates; when
 * the diff supplies a payload, the partial bind refreshes only the favourite state.
 */
package com.dradatro.android.runtasty.view.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.view.viewholder.BaseRecipeViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecipeListAdapter extends RecyclerView.Adapter<BaseRecipeViewHolder> {
    protected final List<Recipe> recipes = new ArrayList();
    protected final Callback callback;
    protected final LayoutInflater inflater;

    public interface Callback {
        void onFavouriteClicked(Recipe recipe);

        void onRecipeClicked(Recipe recipe);
    }

    public BaseRecipeListAdapter(Context context, Callback callback) {
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    public void onBindViewHolder(BaseRecipeViewHolder holder, int position) {
        holder.bind(this.recipes.get(position));
    }

    /**
     * A non-empty payload list comes from RecipeListDiffCallback.getChangePayload, which sets one
     * only for a recipe whose favourite flag changed, so only that indicator is updated, animated.
     */
    public void onBindViewHolder(BaseRecipeViewHolder holder, int position, List<Object> payloads) {
        Recipe myRecipe = this.recipes.get(position);
        if (payloads.isEmpty()) {
            holder.bind(myRecipe);
        } else {
            holder.updateFavourite(myRecipe.isFavourite(), true);
        }
    }

    public int getItemCount() {
        return this.recipes.size();
    }

    public void setRecipes(List<Recipe> recipes) {
        // The diff must run before the held list is cleared; clearing first would compare against
        // an empty list and report every row as inserted.
        DiffUtil.calculateDiff(new RecipeListDiffCallback((List) this.recipes, (List) recipes)).dispatchUpdatesTo(this);
        this.recipes.clear();
        // keep copies so later changes to the given recipes are detected by the next diff
        for (Recipe recipe : recipes) {
            this.recipes.add(Recipe.newInstance(recipe));
        }
    }
}
