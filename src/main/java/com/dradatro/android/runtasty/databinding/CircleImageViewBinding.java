/*
 * Binds the circle_image_view layout, which holds a frame, a background image, a foreground image
 * and a text view, to typed public fields, and has no data variables of its own. The static
 * factories either inflate the layout or take an existing view. Either way they check the root's
 * layout tag and pass the view to the constructor. The constructor takes each child from the array
 * that mapBindings fills, then requests a first rebind. The dirty flags are guarded by
 * synchronizing on the instance, and executeBindings only clears them because nothing is bound.
 */
package com.dradatro.android.runtasty.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.runtasty.R;

public class CircleImageViewBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final AppCompatImageView circleImageBackground;
    public final FrameLayout circleImageFramelayout;
    public final AppCompatImageView circleImageImage;
    public final TextView circleImageTextview;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        // Maps each child id to its slot in the bindings array; slot 0 is kept for the root
        // LinearLayout, so the array needs 5 entries for these 4 ids.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.circle_image_framelayout, 1);
        sViewsWithIds.put(R.id.circle_image_background, 2);
        sViewsWithIds.put(R.id.circle_image_image, 3);
        sViewsWithIds.put(R.id.circle_image_textview, 4);
    }

    public CircleImageViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // -1 sets every bit, so everything counts as dirty until the first executeBindings clears
        // it.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.circleImageBackground = (AppCompatImageView) bindings[2];
        this.circleImageFramelayout = (FrameLayout) bindings[1];
        this.circleImageImage = (AppCompatImageView) bindings[3];
        this.circleImageTextview = (TextView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag string that bind checked, and setRootTag then ties this binding to
        // the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public boolean hasPendingBindings() {
        boolean z = true;
        synchronized (this) {
            // Only a flag word of zero means nothing is waiting; the -1 from construction and the
            // 1 from invalidateAll both count as pending.
            if (this.mDirtyFlags == 0) {
                z = false;
            }
        }
        return z;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, Object object) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long j = this.mDirtyFlags;
            // The flags are read and reset under the lock, but no view is updated because this
            // layout has no variables or expressions.
            this.mDirtyFlags = 0;
        }
    }

    public static CircleImageViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CircleImageViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (CircleImageViewBinding) DataBindingUtil.inflate(inflater, R.layout.circle_image_view, root, attachToRoot, bindingComponent);
    }

    public static CircleImageViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static CircleImageViewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.circle_image_view, null, false), bindingComponent);
    }

    public static CircleImageViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CircleImageViewBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/circle_image_view_0".equals(view.getTag())) {
            return new CircleImageViewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
