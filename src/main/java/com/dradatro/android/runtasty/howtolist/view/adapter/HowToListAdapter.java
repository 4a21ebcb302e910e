/*
 * Feeds a RecyclerView with how-to items. It inflates one list row per view holder and hands every
 * holder the same click callback. setContent replaces the adapter's own list and forces a full
 * rebind, and onBindViewHolder then reads the item at each position from that list.
 */
package com.dradatro.android.runtasty.howtolist.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.data.entity.HowToContent;
import com.dradatro.android.runtasty.databinding.ListItemHowToBinding;

import java.util.ArrayList;
import java.util.List;

public class HowToListAdapter extends RecyclerView.Adapter<HowToViewHolder> {

    /**
     * The listener gets the clicked item, the row's binding and the row's adapter position, so the
     * caller can work with the row's views directly.
     */
    @FunctionalInterface
    public interface Callback {
        void onHowToClicked(HowToContent howToContent, ListItemHowToBinding listItemHowToBinding, int position);
    }

    private final LayoutInflater inflater;
    /**
     * The adapter owns this list and copies each incoming list into it, so later changes to the
     * caller's list do not show up here until setContent is called again.
     */
    private final List<HowToContent> content = new ArrayList<>();
    private final Callback callback;

    public HowToListAdapter(Context context, Callback callback) {
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    @Override
    public HowToViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.list_item_how_to, parent, false);
        return new HowToViewHolder(view, callback);
    }

    @Override
    public void onBindViewHolder(HowToViewHolder holder, int position) {
        holder.bind(content.get(position));
    }

    @Override
    public int getItemCount() {
        return content.size();
    }

    public void setContent(List<HowToContent> newContent) {
        content.clear();
        content.addAll(newContent);
        // The adapter reports no per-item changes, so every visible row is rebound without item
        // animations.
        notifyDataSetChanged();
    }
}
