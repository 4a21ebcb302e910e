/*
 * A RecyclerView adapter for the cross-selling list. setContent replaces the held items and
 * triggers a full redraw, and getItemCount reports their number. Each row is inflated from
 * list_item_cross_selling into a CrossSellingProfileViewHolder, which binds the item at its
 * position and reports taps through the one shared Callback.
 */
package com.dradatro.android.runtasty.profile.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.runtasty.view.viewholder.BaseCrossSellingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CrossSellingContentAdapter extends RecyclerView.Adapter<BaseCrossSellingViewHolder> {

    /**
     * The adapter owns this list. setContent copies a caller's items into it, so later changes to
     * the caller's list don't show until setContent is called again.
     */
    protected final List<CrossSellingContent> crossSellingContent = new ArrayList<>();
    protected final LayoutInflater inflater;
    protected final Callback callback;

    public CrossSellingContentAdapter(Context context, Callback callback) {
        inflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    @Override
    public BaseCrossSellingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The false argument matters because RecyclerView attaches the row itself, so it must not
        // be added to the parent here.
        final View view = inflater.inflate(R.layout.list_item_cross_selling, parent, false);
        // viewType is ignored, so every row gets the same holder type and the same callback.
        return new CrossSellingProfileViewHolder(view, callback);
    }

    @Override
    public void onBindViewHolder(BaseCrossSellingViewHolder holder, int position) {
        holder.bind(crossSellingContent.get(position));
    }

    @Override
    public int getItemCount() {
        return crossSellingContent.size();
    }

    public void setContent(List<CrossSellingContent> csContent) {
        crossSellingContent.clear();
        crossSellingContent.addAll(csContent);

        // A full refresh covers any change in size, including a change to an empty list.
        notifyDataSetChanged();
    }

    @FunctionalInterface
    public interface Callback {
        /**
         * Receives the item whose row was tapped.
         */
        void onContentClicked(CrossSellingContent content);
    }
}
