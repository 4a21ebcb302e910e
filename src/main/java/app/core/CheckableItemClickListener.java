/*
 * Handles taps on a radio-button row of an adapter that allows one choice. When the row is not
 * already selected and no download is running, the tap moves the selection to this row, unchecks
 * the previous button, checks this one and passes the row's item to the adapter's listener. State
 * lives on the adapter, so all rows' listeners share it.
 */
package app.core;

import android.view.View;

final class CheckableItemClickListener implements View.OnClickListener {
    private final RnaAdapter.RnaViewHolder holder;
    private final RnaAdapter adapter;

    CheckableItemClickListener(RnaAdapter.RnaViewHolder holder, RnaAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        RnaAdapter.RnaViewHolder holder = this.holder;
        RnaAdapter adapter = this.adapter;
        // A tap on the row already selected, or any tap during a download, changes nothing and
        // notifies no one.
        if ((adapter.selectedPosition != holder.getAdapterPosition()) && !adapter.downloading) {
            adapter.selectedPosition = holder.getAdapterPosition();

            // Null before the first selection, so there is no earlier button to clear.
            if (adapter.selectedRadioButton != null) {
                adapter.selectedRadioButton.setChecked(false);
            }

            holder.radioButton.setChecked(true);
            adapter.selectedRadioButton = holder.radioButton;

            if (adapter.listener != null) {
                RnaAdapter.OnRnaSelectedListener listener = adapter.listener;
                int position = holder.getAdapterPosition();
                listener.onSelected(adapter.items.get(position));
            }
        }
    }
}
