/*
 * Shows React Native archives as rows with a version label, a radio button and a progress bar,
 * keeping a single selection. The selected index lives in the adapter; a row click updates it,
 * unchecks the previously checked radio button directly and reports the archive to the registered
 * callbacks. The progress bar appears only on the selected row while showProgress is on, and
 * clicks are ignored during that time.
 */
package com.dradatro.android.content.rna;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradatro.android.content.R;
import com.dradatro.android.content.net.assets.ReactNativeArchive;

import java.util.ArrayList;
import java.util.List;

public class RnaListAdapter extends RecyclerView.Adapter<RnaListAdapter.ViewHolder> {

    public interface Callbacks {
        void onItemSelected(ReactNativeArchive archive);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public RadioButton radioButton;
        public TextView versionView;
        public ProgressBar progressView;

        public ViewHolder(View root, final RnaListAdapter adapter) {
            super(root);
            this.root = root;
            radioButton = (RadioButton) root.findViewById(R.id.list_item_rna_radio_button);
            versionView = (TextView) root.findViewById(R.id.list_item_rna_version);
            progressView = (ProgressBar) root.findViewById(R.id.list_item_rna_progress);

            root.setOnClickListener(view -> {
                // Clicks on the already selected row, or any click while progress is shown, do
                // nothing.
                if (adapter.getSelectedPosition() != getAdapterPosition() && !adapter.showProgress) {
                    // No full rebind here; the radio buttons are flipped directly below instead,
                    // so the list is not redrawn.
                    adapter.setSelectedPosition(getAdapterPosition(), false);

                    if (adapter.lastChecked != null) {
                        adapter.lastChecked.setChecked(false);
                    }
                    radioButton.setChecked(true);
                    adapter.lastChecked = radioButton;

                    // Callbacks are optional; with none set only the selection changes.
                    if (adapter.callbacks != null) {
                        adapter.callbacks.onItemSelected(adapter.getItemAt(getAdapterPosition()));
                    }
                }
            });
        }
    }

    private List<ReactNativeArchive> reactNativeArchives;
    /**
     * Minus one means no row is selected.
     */
    private int selectedPosition = -1;
    /**
     * Radio button of the row last bound or clicked as selected; kept so a new click can uncheck
     * it without a rebind.
     */
    private RadioButton lastChecked;
    private Callbacks callbacks;
    private boolean showProgress = false;

    public RnaListAdapter() {
        super();
        reactNativeArchives = new ArrayList<>();
        // Stable ids are requested, and getItemId supplies the row position as the id.
        setHasStableIds(true);
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_rna, parent, false);
        ViewHolder vh = new ViewHolder(v, this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ReactNativeArchive rna = reactNativeArchives.get(position);
        holder.versionView.setText(String.valueOf(rna.attributes.version));

        // Holders are recycled, so the radio state is reset on every bind: with selection 2, a
        // holder rebound from row 2 to row 5 is unchecked, and one bound to row 2 is checked.
        if (!holder.radioButton.isChecked() && selectedPosition == position) {
            holder.radioButton.setChecked(true);
        } else if (selectedPosition != position) {
            holder.radioButton.setChecked(false);
        }

        holder.progressView.setVisibility(selectedPosition == position && showProgress ? View.VISIBLE : View.GONE);

        // Keeps lastChecked pointing at the holder now showing the selected row.
        if (selectedPosition == position) {
            lastChecked = holder.radioButton;
        }
    }

    @Override
    public int getItemCount() {
        return reactNativeArchives.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setData(List<ReactNativeArchive> reactNativeArchives) {
        // The given list is kept as passed, not copied, and the whole list is redrawn.
        this.reactNativeArchives = reactNativeArchives;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        setSelectedPosition(selectedPosition, true);
    }

    public void setSelectedPosition(int selectedPosition, boolean notifyDataSetChanged) {
        this.selectedPosition = selectedPosition;
        if (notifyDataSetChanged) {
            this.notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setShowProgress(boolean showProgress) {
        // Only a real change triggers an update, and only the selected row is rebound to show or
        // hide its progress bar.
        if (this.showProgress != showProgress) {
            this.showProgress = showProgress;
            notifyItemChanged(selectedPosition);
        }
    }

    private ReactNativeArchive getItemAt(int position) {
        return reactNativeArchives.get(position);
    }
}
