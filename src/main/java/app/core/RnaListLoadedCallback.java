/*
 * Receives the loaded bundle list and puts it into the chooser's adapter. When the current
 * bundle's attributes are known, it selects the row whose MD5 checksum matches and refreshes the
 * UI.
 */
package app.core;

import rx.functions.Action1;

import com.dradatro.android.content.rna.ChooseRnaActivity;
import com.dradatro.android.network.assets.data.bundles.ReactNativeArchiveAttributes;
import at.dradatro.server.comm.resources.data.jsonapi.v1.RelationshipResource;

import java.util.List;

public final class RnaListLoadedCallback implements Action1 {
    private final ChooseRnaActivity activity;
    private final ReactNativeArchiveAttributes currentAttributes;

    public RnaListLoadedCallback(ChooseRnaActivity chooseRnaActivity, ReactNativeArchiveAttributes attributes) {
        this.activity = chooseRnaActivity;
        this.currentAttributes = attributes;
    }

    @Override
    public final void call(Object bundles) {
        ChooseRnaActivity chooseRnaActivity = this.activity;
        ReactNativeArchiveAttributes attributes = this.currentAttributes;
        List list = (List) bundles;
        RnaAdapter rnaAdapter = chooseRnaActivity.adapter;
        rnaAdapter.items = list;
        rnaAdapter.notifyDataSetChanged();
        // Without current attributes the list is shown and the previous selection position is left
        // unchanged.
        if (attributes != null) {
            // find the position of the bundle with the same checksum
            int i;
            // The empty loop body stops at the first match; with no match i ends at list.size(),
            // for example 3 for three items, which selects no row.
            for (i = 0; i < list.size() && !((ReactNativeArchiveAttributes) ((RelationshipResource) list.get(i)).getAttributes()).md5Checksum
                    .equals(attributes.md5Checksum); i++) {
            }
            RnaAdapter rnaAdapter2 = chooseRnaActivity.adapter;
            // notifyDataSetChanged runs again so rows rebind with the new selection.
            rnaAdapter2.selectedPosition = i;
            rnaAdapter2.notifyDataSetChanged();
            chooseRnaActivity.updateUi();
        }
    }
}
