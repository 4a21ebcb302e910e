/*
 * Holds a list of recipes for a RecyclerView, binds each position to a BaseRecipeViewHolder and
 * replaces the list through DiffUtil. Subclasses supply onCreateViewHolder using the shared
 * inflater and listener, and every holder they return must be a BaseRecipeViewHolder, because both
 * bind methods cast to it. updateRecipes diffs with RecipeDiffCallback, whose payload for changed
 * recipe pairs sends binds down the partial path that only refreshes the favourite state.
 */
package app.core;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.dradatro.android.runtasty.data.entity.Recipe;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecipeAdapter extends RecyclerView.Adapter {

    /**
     * Only updateRecipes changes this list, and the diff callback reads it by reference while the
     * diff runs.
     */
    protected final List<Recipe> recipes = new ArrayList<>();
    protected final RecipeAdapterListener listener;
    protected final LayoutInflater inflater;

    public BaseRecipeAdapter(Context context, RecipeAdapterListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseRecipeViewHolder) holder).bind(recipes.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Every holder must be a BaseRecipeViewHolder; any other type throws ClassCastException.
        final BaseRecipeViewHolder viewHolder = (BaseRecipeViewHolder) holder;
        final Recipe recipe = recipes.get(position);
        // An empty payload list means a full rebind. Any payload, such as the Bundle from
        // RecipeDiffCallback.getChangePayload, means the favourite flag is the only difference the
        // callback reported, so the rest of the row keeps its bound data.
        if (payloads.isEmpty())
            viewHolder.bind(recipe);
        else
            viewHolder.updateFavourite(recipe.isFavourite(), true);
    }

    @Override
    public int getItemCount() {
        return recipes.size();
    }

    public final void updateRecipes(final List<Recipe> newRecipes) {
        // The diff must run before the list is cleared: the callback stores this same list object,
        // so clearing first would diff against an empty list.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new RecipeDiffCallback((List) recipes, (List) newRecipes));
        this.recipes.clear();
        for(final Recipe newRecipe : newRecipes)
            this.recipes.add(Recipe.newInstance(newRecipe));
        // Updates are dispatched only after the list holds the new contents, so getItemCount and
        // the binds triggered by the notifications see the new data.
        diffResult.dispatchUpdatesTo(this);
    }

    public interface RecipeAdapterListener {
        void onFavouriteClick(final Recipe recipe);
        void onRecipeClick(final Recipe recipe);
    }
}
