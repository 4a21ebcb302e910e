/*
 * Shows a mixed list of recipes, cross-selling entries and info items in a RecyclerView, choosing
 * a layout and holder type per item from the item's class. New lists pass through setContent,
 * which diffs them on a background thread and applies the result on the main thread. Holders get
 * the shared Callback so their clicks reach the screen that owns the adapter. When a holder is
 * recycled, the adapter asks it to clear its own views.
 */
package com.dradatro.android.runtasty.recipelist.view.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.runtasty.data.entity.InfoItem;
import com.dradatro.android.runtasty.data.entity.Recipe;
import com.dradatro.android.runtasty.view.adapter.RecipeListDiffCallback;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives user actions from the three holder types; recipe and cross-selling clicks carry the
     * item the holder was bound to, and info item buttons carry nothing.
     */
    public interface Callback {
        void onRecipeClicked(Recipe recipe);

        void onFavouriteClicked(Recipe recipe);

        void onCrossSellingContentClicked(CrossSellingContent cContent);

        void onItemAcceptClicked();

        void onItemCancelClicked();
    }

    /**
     * View type ids; getItemViewType picks one from the item's class and onCreateViewHolder,
     * onBindViewHolder and onViewRecycled switch on it.
     */
    private static final int RECIPE = 0;
    private static final int CROSS_SELLING_CONTENT = 1;
    private static final int INFO_ITEM = 2;

    private final LayoutInflater inflater;
    private final Callback callback;
    /**
     * Holds items of all three types in display order; it is replaced only inside the setContent
     * subscriber, which runs on the main thread.
     */
    private final List<Object> content = new ArrayList<>();
    /**
     * Keeps the diff that is still running so a newer setContent can cancel it before it is
     * applied.
     */
    private Subscription diffSubscription;

    public ContentListAdapter(Context context, Callback callback) {
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case RECIPE: {
                View view = inflater.inflate(R.layout.list_item_recipe, parent, false);
                holder = new RecipeViewHolder(view, callback);
                break;
            }
            case CROSS_SELLING_CONTENT: {
                View view = inflater.inflate(R.layout.list_item_cross_selling, parent, false);
                holder = new CrossSellingViewHolder(view, callback);
                break;
            }
            case INFO_ITEM: {
                View view = inflater.inflate(R.layout.list_item_info, parent, false);
                holder = new InfoItemViewHolder(view, callback);
                break;
            }
        }
        return holder;
    }

    /**
     * Left empty because binding happens in the payload overload below, which RecyclerView calls
     * instead of this one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // noop
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
            int position,
            List<Object> payloads) {
        switch (viewHolder.getItemViewType()) {
            case RECIPE: {
                RecipeViewHolder holder = (RecipeViewHolder) viewHolder;
                Recipe model = (Recipe) content.get(position);

                // No payloads means a full bind; any payload means only part of the recipe
                // changed, so only the favourite state is pushed to the holder.
                if (payloads.isEmpty()) {
                    holder.bind(model);
                } else {
                    holder.updateFavourite(model.isFavourite(), true);
                }
                break;
            }
            case CROSS_SELLING_CONTENT: {
                CrossSellingViewHolder holder = (CrossSellingViewHolder) viewHolder;
                CrossSellingContent model = (CrossSellingContent) content.get(position);
                holder.bind(model);
                break;
            }
            case INFO_ITEM: {
                InfoItemViewHolder holder = (InfoItemViewHolder) viewHolder;
                InfoItem model = (InfoItem) content.get(position);
                holder.bind(model);
                break;
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Each holder type clears its own views and bound item before the base class handles
        // recycling.
        switch (holder.getItemViewType()) {
            case RECIPE:
                RecipeViewHolder recipeViewHolder = (RecipeViewHolder) holder;
                recipeViewHolder.recycleView();
                break;

            case CROSS_SELLING_CONTENT:
                CrossSellingViewHolder crossSellingViewHolder = (CrossSellingViewHolder) holder;
                crossSellingViewHolder.recycleView();
                break;

            case INFO_ITEM:
                InfoItemViewHolder infoItemViewHolder = (InfoItemViewHolder) holder;
                infoItemViewHolder.recycleView();
                break;
        }
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // Items of any other class keep -1, which matches no case in the adapter's switches.
        int viewType = -1;
        Object o = content.get(position);
        if (o instanceof Recipe) {
            viewType = RECIPE;
        } else if (o instanceof CrossSellingContent) {
            viewType = CROSS_SELLING_CONTENT;
        } else if (o instanceof InfoItem) {
            viewType = INFO_ITEM;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        return content.size();
    }

    @SuppressWarnings("unchecked")
    public void setContent(final List<Object> content) {
        if (diffSubscription != null) {
            diffSubscription.unsubscribe();
        }
        // The diff gets a copy of the current items, so the later clear and refill of this.content
        // cannot change the list it is comparing against.
        diffSubscription = new RecipeListDiffCallback(new ArrayList<>(this.content), content).initObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((o) -> {
                    // initObservable emits an untyped value, so the DiffResult cast is unchecked.
                    DiffUtil.DiffResult result = (DiffUtil.DiffResult) o;
                    // The notifications go out before the list is replaced, but both happen in
                    // this one main-thread callback. The layout pass that binds rows therefore
                    // sees the new items.
                    result.dispatchUpdatesTo(this);

                    this.content.clear();
                    for (Object c : content) {
                        if (c instanceof Recipe) {
                            Recipe recipe = (Recipe) c;
                            // Stores the object returned by Recipe.newInstance rather than the
                            // caller's recipe instance.
                            this.content.add(Recipe.newInstance(recipe));
                        } else {
                            this.content.add(c);
                        }
                    }
                });
    }
}
