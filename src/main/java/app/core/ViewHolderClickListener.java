/*
 * Connects a row tap to its holder. onClick passes the stored listener to the holder's
 * dispatchClick, which reports that holder's content, so each holder needs its own instance.
 */
package app.core;

import android.view.View;

final class ViewHolderClickListener implements View.OnClickListener {
    private final CrossSellingViewHolder holder;
    private final CrossSellingAdapter.OnContentClickListener listener;

    ViewHolderClickListener(CrossSellingViewHolder holder, CrossSellingAdapter.OnContentClickListener listener) {
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        holder.dispatchClick(listener);
    }
}
