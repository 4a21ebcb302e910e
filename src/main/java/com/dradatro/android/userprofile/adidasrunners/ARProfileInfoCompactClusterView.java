/*
 * Parcelable cluster-view widget that builds a compact profile-info view inside a given parent.
 * CREATOR rebuilds the widget from a parcel, and createView passes the context, the parent and the
 * contentModel field to ARProfileInfoCompactView, which it returns as the widget's view.
 */
package com.dradatro.android.userprofile.adidasrunners;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.matrioska.clusterview.WidgetClusterView;

import app.core.ARProfileInfoCompactView;
import app.core.ClusterViewContext;
import app.core.ClusterViewLoaderConfig;
import app.core.ProfileInfoProvider;

import app.core.By;

public final class ARProfileInfoCompactClusterView extends WidgetClusterView {

    public static final CompactClusterViewCreator CREATOR = new CompactClusterViewCreator();

    private ProfileInfoProvider contentModel;

    @Override
    public final View createView(Context context, ClusterViewLoaderConfig config, LayoutInflater layoutInflater, ViewGroup viewGroup, ClusterViewContext clusterViewContext) {
        By.ˎ(context, "context");
        By.ˎ(viewGroup, "parent");
        return (View)(new ARProfileInfoCompactView(context, viewGroup, this.contentModel));
    }

    public ARProfileInfoCompactClusterView(Parcel parcel) {
        // All parcel state is read by the parent constructor; this class reads nothing further.
        super(parcel);
        By.ˎ(parcel, "parcel");
    }

    /**
     * Backs CREATOR: createFromParcel goes through the parcel constructor, and newArray allocates
     * an array of the given size with every slot null.
     */
    public static final class CompactClusterViewCreator implements Parcelable.Creator {

        @Override
        public final ARProfileInfoCompactClusterView createFromParcel(Parcel parcel) {
            By.ˎ(parcel, "parcel");
            return new ARProfileInfoCompactClusterView(parcel);
        }

        @Override
        public final ARProfileInfoCompactClusterView[] newArray(int size) {
            return new ARProfileInfoCompactClusterView[size];
        }
    }
}
