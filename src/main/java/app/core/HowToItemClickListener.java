/*
 * Passes a click on a how-to list item to the listener, together with the holder's current content
 * and binding.
 */
package app.core;

import android.view.View;

import com.dradatro.android.runtasty.data.entity.HowToContent;

final class HowToItemClickListener implements View.OnClickListener {
    private final HowToViewHolder holder;
    private final HowToAdapter.OnHowToClickListener listener;

    HowToItemClickListener(HowToViewHolder howToViewHolder, HowToAdapter.OnHowToClickListener onHowToClickListener) {
        this.holder = howToViewHolder;
        this.listener = onHowToClickListener;
    }

    @Override
    public final void onClick(View view) {
        // Both values are read when the click happens, not when the listener is created, so a
        // rebound holder reports its newest content.
        HowToContent howToContent = holder.howTo;
        ListItemHowToBinding itemBinding = holder.binding;
        holder.getAdapterPosition();
        listener.onItemClick(howToContent, itemBinding);
    }
}
