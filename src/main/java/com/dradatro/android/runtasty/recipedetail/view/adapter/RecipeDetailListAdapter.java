/*
 * Shows a single recipe as one RecyclerView row and re-renders either the whole row or only its
 * favourite state. setContent diffs the old and new recipe off the main thread. Back on the main
 * thread it dispatches the changes and stores the new recipe, which the payload-aware bind then
 * reads. Clicks in the row go back through the Callback handed to each view holder.
 */
package com.dradatro.android.runtasty.recipedetail.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.databinding.ListItemRecipeDetailBinding;
import com.dradatro.android.runtasty.view.adapter.RecipeListDiffCallback;

import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecipeDetailListAdapter extends RecyclerView.Adapter<RecipeDetailViewHolder> {

    private final LayoutInflater inflater;
    private final RecipeDetailListAdapter.Callback callback;
    private Recipe recipe;

    public RecipeDetailListAdapter(final Context context, final Callback callback) {
        inflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    @Override
    public RecipeDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_recipe_detail, parent, false);
        return new RecipeDetailViewHolder(view, callback);
    }

    // Binding is done in the payload-aware overload below.
    @Override
    public void onBindViewHolder(RecipeDetailViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(RecipeDetailViewHolder holder, int position, List<Object> payloads) {
        // getItemCount always returns 1, so this null check keeps the row empty until setContent
        // has stored a recipe.
        if (recipe != null) {
            if (payloads.isEmpty()) {
                holder.bind(recipe);
            } else {
                holder.updateFavourite(recipe.isFavourite(), true);
            }
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public void setContent(final Recipe recipe) {
        // On the first call this.recipe is still null, so the old list holds a single null entry.
        final List<Object> oldItems = Collections.singletonList((Object) this.recipe);
        final List<Object> newItems = Collections.singletonList((Object) recipe);
        final RecipeListDiffCallback diffCallback = new RecipeListDiffCallback(oldItems, newItems);
        diffCallback.initObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(diffResult -> {
                    diffResult.dispatchUpdatesTo(this);
                    // The recipe is stored after dispatching because the notifications only
                    // schedule rebinding. That rebinding runs on a later layout pass and so reads
                    // this new value.
                    this.recipe = Recipe.newInstance(recipe);
                });
    }

    public interface Callback {

        void onFavouriteClicked(final Recipe recipe);

        void onVideoPlayClicked(final Recipe recipe, final ListItemRecipeDetailBinding binding);
    }
}
