/*
 * Binds the cross-selling row layout and routes taps on its container through a
 * ViewHolderClickListener. That listener calls back into dispatchClick, which reports the content
 * field inherited from the base holder to the adapter's listener.
 */
package app.core;

import android.databinding.DataBindingUtil;
import android.view.View;

/**
 * This ViewHolder is responsible for showing the cross-selling content on the profile
 */
public final class CrossSellingViewHolder extends BaseCrossSellingViewHolder {

    public CrossSellingViewHolder(final View itemView, CrossSellingAdapter.OnContentClickListener clickListener) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
        binding.container.setOnClickListener(new ViewHolderClickListener(this, clickListener));
    }

    void dispatchClick(CrossSellingAdapter.OnContentClickListener clickListener){
        clickListener.onContentClick(content);
    }
}
