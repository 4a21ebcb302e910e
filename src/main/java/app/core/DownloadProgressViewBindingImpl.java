/*
 * Binds a layout whose top level holds several views rather than one root, so the constructors
 * take an array of root views. mapBindings assigns the three tagged views to slots 0 to 2 without
 * any id map, and the dirty flag alone tracks pending rebinds.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

public final class DownloadProgressViewBindingImpl extends DownloadProgressViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No id map is used because each bound view here is cleared of a binding tag below, so
        // mapBindings places all three by tag.
        sViewsWithIds = null;
    }
    // non-zero while a rebind is pending
    private long mDirtyFlags = -1L;

    public DownloadProgressViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DownloadProgressViewBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // root[0] becomes the binding's root view. Slot 0 is the thumbnail, slot 1 the progress
        // bar and slot 2 the button, which is why the casts run in a different order from the slot
        // numbers.
        super(bindingComponent, root[0]
            , (AppCompatImageButton) bindings[2]
            , (ImageView) bindings[0]
            , (android.widget.ProgressBar) bindings[1]
            );
        this.button.setTag(null);
        this.thumbnail.setTag(null);
        this.progressBar.setTag(null);
        // The array form of setRootTag tags every top-level view with this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
