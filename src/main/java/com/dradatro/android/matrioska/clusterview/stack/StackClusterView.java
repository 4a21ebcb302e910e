/*
 * Widget cluster that shows its children as a scrolling stack, choosing a horizontal or vertical
 * scroll view from the StackConfig it reads back from a Parcel. Writing and reading the Parcel
 * must stay in the same order: superclass fields first, then the stack config.
 */
package com.dradatro.android.matrioska.clusterview.stack;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.matrioska.clusterview.WidgetClusterView;

import app.core.ClusterViewContext;
import app.core.ClusterViewLoaderConfig;
import app.core.HorizontalClusterScrollView;
import app.core.VerticalClusterScrollView;

public class StackClusterView extends WidgetClusterView {

    /**
     * Instances are rebuilt through the Parcel constructor; newArray only allocates the typed
     * array.
     */
    public static final Parcelable.Creator<StackClusterView> CREATOR = new Parcelable.Creator<StackClusterView>() {
        @Override
        public StackClusterView createFromParcel(Parcel source) { return new StackClusterView(source); }

        @Override
        public StackClusterView[] newArray(int size) { return new StackClusterView[size]; }
    };

    private StackConfig stackConfig;

    protected StackClusterView(Parcel in) {
        super(in);
        stackConfig = in.readParcelable(StackConfig.class.getClassLoader());
    }

    @Override
    public final View createView(Context context, ClusterViewLoaderConfig loaderConfig, LayoutInflater inflater, ViewGroup parent, ClusterViewContext clusterContext) {
        // Only HORIZONTAL picks the horizontal view; VERTICAL and a null orientation restored from
        // -1 both fall through to the vertical one.
        if (stackConfig.orientation == StackConfig.Orientation.HORIZONTAL) {
            return new HorizontalClusterScrollView(context, this, loaderConfig, inflater, clusterContext);
        } else {
            return new VerticalClusterScrollView(context, this, loaderConfig, inflater, clusterContext);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last, matching the read that follows super(in) in the Parcel constructor.
        dest.writeParcelable(stackConfig, flags);
    }
}
