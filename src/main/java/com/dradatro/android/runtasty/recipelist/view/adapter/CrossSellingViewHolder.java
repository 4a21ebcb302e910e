/*
 * Holds one cross-selling row: it binds the layout through data binding, reports row taps to the
 * adapter callback, and clears the image and text when the row is recycled.
 */
package com.dradatro.android.runtasty.recipelist.view.adapter;

import android.databinding.DataBindingUtil;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dradatro.android.runtasty.view.viewholder.BaseCrossSellingViewHolder;

public class CrossSellingViewHolder extends BaseCrossSellingViewHolder {

    public CrossSellingViewHolder(View itemView, ContentListAdapter.Callback callback) {
        super(itemView);
        view = DataBindingUtil.bind(itemView);
        view.listItemCrossSellingRelativeLayout
                .setOnClickListener((view) -> callback.onCrossSellingContentClicked(cContent));
    }

    public void recycleView() {
        // Cancels any image load still pending for this view, so a late load cannot put an old
        // image into a reused row.
        Glide.clear(view.listItemCrossSellingBackground);
        cContent = null;
        view.executePendingBindings();
        view.listItemCrossSellingBackground.setImageDrawable(null);
        view.listItemCrossSellingDescription.setText(null);
    }
}
