/*
 * Feeds a RecyclerView with cross-selling entries. setContent replaces the held list and tells the
 * view to redraw. onCreateViewHolder inflates list_item_cross_selling for every row, whatever the
 * view type, and hands each new holder the listener given at construction. onBindViewHolder passes
 * the entry at the bound position to that holder. Every created holder reports taps to the same
 * listener.
 */
package app.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.runtasty.data.entity.CrossSellingContent;
import com.dradatro.android.runtasty.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the cross-selling banner
 */
public final class CrossSellingAdapter extends RecyclerView.Adapter {

    protected final OnContentClickListener clickListener;

    protected final LayoutInflater inflater;

    /**
     * Owned by the adapter. setContent copies the caller's entries into it, so later changes to
     * the caller's list do not show until setContent runs again.
     */
    protected final List<CrossSellingContent> contentList = new ArrayList<>();


    public CrossSellingAdapter(Context context, OnContentClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates CrossSellingViewHolder, which
        // extends BaseCrossSellingViewHolder.
        final BaseCrossSellingViewHolder viewHolder = (BaseCrossSellingViewHolder) holder;
        final CrossSellingContent content = contentList.get(position);
        viewHolder.bind(content);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.list_item_cross_selling, parent, false);
        return new CrossSellingViewHolder(view, clickListener);
    }

    public void setContent(List<CrossSellingContent> crossSellingContentList) {
        contentList.clear();
        contentList.addAll(crossSellingContentList);
        notifyDataSetChanged();
    }

    @FunctionalInterface
    public interface OnContentClickListener {
        void onContentClick(CrossSellingContent crossSellingContent);
    }
}
