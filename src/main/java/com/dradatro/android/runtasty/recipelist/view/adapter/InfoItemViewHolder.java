/*
 * Holds one info row with a title, a message and accept and cancel buttons, whose taps go straight
 * to the adapter callback. bind fills the texts and shows or hides the accept button. recycleView
 * drops the item and empties the texts.
 */
package com.dradatro.android.runtasty.recipelist.view.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradatro.android.runtasty.data.entity.InfoItem;
import com.dradatro.android.runtasty.databinding.ListItemInfoBinding;

public class InfoItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Data binding object for the row's layout; it is set once in the constructor.
     */
    ListItemInfoBinding view;
    InfoItem infoItem;

    public InfoItemViewHolder(View itemView, ContentListAdapter.Callback callback) {
        super(itemView);
        view = DataBindingUtil.bind(itemView);
        // Neither button passes the bound InfoItem, so the callback cannot tell which info row was
        // tapped.
        view.listItemInfoAccept.setOnClickListener((view) -> callback.onItemAcceptClicked());
        view.listItemInfoCancel.setOnClickListener((view) -> callback.onItemCancelClicked());
    }

    public void bind(InfoItem infoItem) {
        this.infoItem = infoItem;
        view.listItemInfoTitle.setText(infoItem.getTitle());
        view.listItemInfoMessage.setText(infoItem.getMessage());

        // The accept button visibility is set on every bind. Title and message are
        // always overwritten.
        if (infoItem.isShowAcceptButton()) {
            view.listItemInfoAccept.setVisibility(View.VISIBLE);
        } else {
            view.listItemInfoAccept.setVisibility(View.GONE);
        }
    }

    /**
     * The accept button's visibility is left as it is here, because the next bind always sets it
     * again.
     */
    public void recycleView() {
        infoItem = null;
        view.executePendingBindings();
        view.listItemInfoTitle.setText(null);
        view.listItemInfoMessage.setText(null);
    }
}
