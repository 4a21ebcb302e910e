/*
 * Row holder for an info item: it binds the row's view, then sends the accept area and close
 * button clicks to the ItemActionListener through separate click handlers.
 */
package app.core;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradatro.android.runtasty.data.entity.InfoItem;

public final class InfoViewHolder extends RecyclerView.ViewHolder {

    CrossSellingItemBindingBase binding;
    /**
     * The row's InfoItem; it is not set here.
     */
    InfoItem item;

    public InfoViewHolder(View v, ContentListAdapter.ItemActionListener listener) {
        super(v);
        this.binding = (CrossSellingItemBindingBase) DataBindingUtil.bind(v);
        this.binding.buttonLayout.setOnClickListener(new InfoAcceptClickListener(listener));
        this.binding.closeButton.setOnClickListener(new InfoDismissClickListener(listener));
    }
}
