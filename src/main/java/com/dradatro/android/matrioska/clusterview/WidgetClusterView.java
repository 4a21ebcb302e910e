/*
 * Adds direct view hosting to a cluster node: attachTo swaps any view already tagged with the node
 * id for a freshly created one, so repeated calls on the same parent replace the widget.
 */
package com.dradatro.android.matrioska.clusterview;

import android.content.Context;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.ClusterViewContext;
import app.core.ClusterViewLoaderConfig;

public abstract class WidgetClusterView extends ClusterView {

    protected WidgetClusterView(Parcel in) {
        super(in);
    }

    public abstract View createView(Context context, ClusterViewLoaderConfig config, LayoutInflater inflater, ViewGroup parent, ClusterViewContext clusterViewContext);

    public final void attachTo(Context context, ClusterViewLoaderConfig config, ViewGroup parent) {
        View existing = parent.findViewWithTag(getId());
        if (existing != null) {
            parent.removeView(existing);
        }

        // Subclasses build the view; the ClusterViewContext argument is always null on this path,
        // and the new view gets the id as its tag for the next lookup.
        View widget = createView(context, config, LayoutInflater.from(context), parent, null);
        widget.setTag(this.getId());
        parent.addView(widget);
    }

    // region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
    // endregion
}
