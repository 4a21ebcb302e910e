/*
 * Wraps a UserProfileCardModel in a parcelable cluster-view entry that can later build a
 * UserProfileCardView from it. The model travels as a Serializable after the state written by
 * WidgetClusterView. CREATOR rebuilds the object through the protected Parcel constructor, which
 * must read in the same order that writeToParcel writes.
 */
package com.dradatro.android.userprofile.overview;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.matrioska.clusterview.WidgetClusterView;

import app.core.ClusterViewContext;
import app.core.ClusterViewLoaderConfig;
import app.core.UserProfileCardModel;
import app.core.UserProfileCardView;

public class UserProfileCardClusterView extends WidgetClusterView {

    /**
     * Required by Android's Parcelable mechanism to recreate instances; each instance it returns
     * comes from the Parcel constructor.
     */
    public static final Parcelable.Creator<UserProfileCardClusterView> CREATOR = new Parcelable
            .Creator<UserProfileCardClusterView>() {
        @Override
        public UserProfileCardClusterView createFromParcel(Parcel source) {
            return new UserProfileCardClusterView(source);
        }

        @Override
        public UserProfileCardClusterView[] newArray(int size) {
            return new UserProfileCardClusterView[size];
        }
    };

    private UserProfileCardModel cardModel;

    protected UserProfileCardClusterView(Parcel source) {
        super(source);
        // Read after super(source) so the parent consumes its own data first, matching
        // writeToParcel, where the parent writes before the model; changing either order would
        // misread the parcel.
        cardModel = (UserProfileCardModel) source.readSerializable();
    }

    @Override
    public final View createView(Context context, ClusterViewLoaderConfig clusterViewLoaderConfig, LayoutInflater inflater, ViewGroup container, ClusterViewContext clusterViewContext) {
        // Builds a fresh card view from the stored model on each call; the loader config,
        // inflater, container and cluster context are not consulted.
        return new UserProfileCardView(context, cardModel);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(cardModel);
    }
}
