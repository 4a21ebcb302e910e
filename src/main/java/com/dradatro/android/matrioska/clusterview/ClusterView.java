/*
 * Base node of a tree of parcelable views, identified by a string id and carrying an optional type
 * string, a child list and a visibility rule. Identity is by id alone: equals and hashCode ignore
 * the type, the children and the rule, so two nodes with the same id compare equal. The parcel
 * constructor reads the same four values in the order writeToParcel writes them.
 */
package com.dradatro.android.matrioska.clusterview;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.core.VisibilityRule;

public abstract class ClusterView implements Parcelable {
    private final String id;
    private final String type;
    private final List<ClusterView> children;
    private VisibilityRule visibilityRule;

    public ClusterView(String id, String type) {
        this(id, type, Collections.<ClusterView>emptyList());
    }

    public ClusterView(String id, String type, List<ClusterView> children) {
        // A null id is replaced by a random UUID string, so every instance built here has a
        // non-null id for equals and hashCode.
        this.id = id != null ? id : UUID.randomUUID().toString();
        this.type = type;
        // A null child list becomes an immutable empty list, which keeps hasChildren from failing.
        this.children = children != null ? children : Collections.<ClusterView>emptyList();
        visibilityRule = null;
    }

    protected ClusterView(Parcel in) {
        id = in.readString();
        type = in.readString();

        Parcelable[] parcelableChildren = in.readParcelableArray(ClusterView.class.getClassLoader());
        // Copies the Parcelable array into a ClusterView array and wraps it with Arrays.asList,
        // which gives a fixed-size list.
        children = Arrays.asList(Arrays.copyOf(parcelableChildren, parcelableChildren.length, ClusterView[].class));

        visibilityRule = (VisibilityRule) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        // Children are written as a parcelable array, and each element writes its own children in
        // turn.
        dest.writeParcelableArray(this.children.toArray(new ClusterView[0]), 0);
        dest.writeSerializable(visibilityRule);
    }

    @NonNull
    public String getId() {
        return id;
    }

    /**
     * Get the custom type string of this ClusterView.
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @return the children of this instance.
     */
    public List<ClusterView> getChildren() {
        // Returns the stored list itself, not a copy.
        return children;
    }

    /**
     * @return true if this ClusterView has children, false otherwise
     */
    public boolean hasChildren() {
        return getChildren().size() > 0;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ClusterView) {
            ClusterView otherClusterView = (ClusterView) other;
            return this.id.equals(otherClusterView.getId());
        }

        return false;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Get the visibility rule that decides if this ClusterView is visible or not
     *
     * @return VisibilityRule
     */
    @Nullable
    public VisibilityRule getVisibilityRule() {
        return visibilityRule;
    }

    /**
     * Define the visibility of this ClusterView
     *
     * @param visibilityRule Visibility rule
     */
    public void setVisibilityRule(VisibilityRule visibilityRule) {
        this.visibilityRule = visibilityRule;
    }
}
