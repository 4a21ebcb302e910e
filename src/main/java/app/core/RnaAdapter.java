/*
 * Lists downloadable content bundles as rows with a radio button, version text and progress bar,
 * tracking one selected row by position. Binding checks the radio of the selected row, unchecks
 * the others, shows the progress bar only on the selected row while downloading, and remembers
 * that row's radio button. Row clicks go to a listener built with the holder and this adapter.
 */
package app.core;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradatro.android.runtasty.lite.R;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;

import java.util.ArrayList;
import java.util.List;

public final class RnaAdapter extends RecyclerView.Adapter {
    public OnRnaSelectedListener listener;
    /**
     * Replaced wholesale by the list-loaded callback, which then calls notifyDataSetChanged.
     */
    List<RelationshipResource<ReactNativeArchiveAttributes>> items = new ArrayList();
    /**
     * -1 means no row is selected; any value outside 0 to size-1 matches no row.
     */
    public int selectedPosition = -1;
    public boolean downloading = false;
    /**
     * Set when the selected row binds and left as is when other rows bind.
     */
    RadioButton selectedRadioButton;

    public interface OnRnaSelectedListener {
        void onSelected(RelationshipResource<ReactNativeArchiveAttributes> resource);
    }

    public static final class RnaViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public RadioButton radioButton;
        public TextView versionText;
        public ProgressBar progressBar;

        public RnaViewHolder(View view, RnaAdapter rnaAdapter) {
            super(view);
            this.rootView = view;
            this.radioButton = (RadioButton) view.findViewById(R.id.list_item_rna_radio_button);
            this.versionText = (TextView) view.findViewById(R.id.list_item_rna_version);
            this.progressBar = (ProgressBar) view.findViewById(R.id.list_item_rna_progress);
            view.setOnClickListener(new CheckableItemClickListener(this, rnaAdapter));
        }
    }

    public RnaAdapter() {
        // Stable ids let RecyclerView keep holders matched to rows across notifyDataSetChanged.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids identify rows only while the list is not
        // reordered.
        return (long) position;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RnaViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_rna, viewGroup, false), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RnaViewHolder viewHolder = (RnaViewHolder) holder;
        RelationshipResource<ReactNativeArchiveAttributes> resource = this.items.get(position);
        viewHolder.versionText.setText(String.valueOf(resource.getAttributes().version));
        // A recycled holder may arrive already checked, so it is checked only when needed and
        // unchecked whenever its row is not the selected one.
        if (!viewHolder.radioButton.isChecked() && this.selectedPosition == position) {
            viewHolder.radioButton.setChecked(true);
        } else if (this.selectedPosition != position) {
            viewHolder.radioButton.setChecked(false);
        }
        // The progress bar shows only on the selected row while downloading.
        viewHolder.progressBar.setVisibility(this.selectedPosition == position && this.downloading ? View.VISIBLE : View.GONE);
        if (this.selectedPosition == position) {
            this.selectedRadioButton = viewHolder.radioButton;
        }
    }
}
