/*
 * Binds the download_progress_view layout to public typed fields, with no data variables. The
 * layout is a RelativeLayout holding a background circle image, a progress bar and an image action
 * button. Callers get an instance from inflate or bind. Both paths reach the constructor, which
 * reads views from the mapBindings array by fixed slot, tags the root and queues a rebind. Since
 * setVariable and onFieldChange accept nothing, a rebind only resets the dirty flags.
 */
package com.dradatro.android.runtasty.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageButton;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dradatro.android.runtasty.R;

public class DownloadProgressViewBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final AppCompatImageButton downloadActionButton;
    public final ImageView downloadProgressBackgroundCircle;
    public final ProgressBar downloadProgressBar;
    private long mDirtyFlags;
    private final RelativeLayout mboundView0;

    static {
        sIncludes = null;
        // Slots 1 to 3 go to the children with ids and slot 0 to the root, which is why
        // mapBindings below asks for 4 entries; changing a slot here must match the casts in the
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.download_progress_background_circle, 1);
        sViewsWithIds.put(R.id.download_progress_bar, 2);
        sViewsWithIds.put(R.id.download_action_button, 3);
    }

    public DownloadProgressViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Starts fully dirty; invalidateAll at the end of the constructor narrows this to 1, which
        // still reads as pending.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.downloadActionButton = (AppCompatImageButton) bindings[3];
        this.downloadProgressBackgroundCircle = (ImageView) bindings[1];
        this.downloadProgressBar = (ProgressBar) bindings[2];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public boolean hasPendingBindings() {
        boolean z = true;
        synchronized (this) {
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

    /**
     * Returns false for every id because the layout declares no variables, telling callers the
     * value was not taken.
     */
    public boolean setVariable(int variableId, Object object) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static DownloadProgressViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DownloadProgressViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (DownloadProgressViewBinding) DataBindingUtil.inflate(inflater, R.layout.download_progress_view, root, attachToRoot, bindingComponent);
    }

    public static DownloadProgressViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static DownloadProgressViewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the result is unattached and bind below still finds the
        // layout tag on its root.
        return bind(inflater.inflate(R.layout.download_progress_view, null, false), bindingComponent);
    }

    public static DownloadProgressViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DownloadProgressViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any other tag leads to the exception, including the null that the constructor leaves on
        // a root this class has already bound.
        if ("layout/download_progress_view_0".equals(view.getTag())) {
            return new DownloadProgressViewBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
