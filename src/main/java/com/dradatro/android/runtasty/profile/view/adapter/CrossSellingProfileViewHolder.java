/*
 * A row holder for the cross-selling list. It binds the item view through data binding and sends
 * taps on the row layout to the adapter's Callback.
 */
package com.dradatro.android.runtasty.profile.view.adapter;

import android.databinding.DataBindingUtil;
import android.view.View;

import com.dradatro.android.runtasty.databinding.ListItemCrossSellingBinding;
import com.dradatro.android.runtasty.view.viewholder.BaseCrossSellingViewHolder;

public class CrossSellingProfileViewHolder extends BaseCrossSellingViewHolder {

    public CrossSellingProfileViewHolder(View itemView, CrossSellingContentAdapter.Callback callback) {
        super(itemView);
        view = (ListItemCrossSellingBinding) DataBindingUtil.bind(itemView);

        // The lambda reads cContent when the tap happens, not when the holder is created.
        view.listItemCrossSellingRelativeLayout.setOnClickListener(v -> callback.onContentClicked(cContent));
    }

}
