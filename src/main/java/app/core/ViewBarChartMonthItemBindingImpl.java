/*
 * Binds one boolean, stored through the topTextVisible id, to the visibility of the subtitle view
 * in a layout with several root views. setVariable stores the flag, sets dirty bit 0x1 and
 * requests a rebind, and invalidateAll sets bit 0x2. executeBindings clears the dirty word under
 * the lock and, if either bit was set, shows the subtitle or removes it from layout.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

public final class ViewBarChartMonthItemBindingImpl extends ViewBarChartMonthItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long mDirtyFlags = -1;

    public ViewBarChartMonthItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // mapBindings walks every root in the array and fills three slots: 0 for the subtitle, 1
        // for the divider and 2 for the title.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 3, sIncludes, sViewsWithIds));
    }

    private ViewBarChartMonthItemBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Only the first root is handed to the base class as its root view, while setRootTag below
        // tags all of them.
        super(bindingComponent, roots[0] , (TextView) bindings[2], (View) bindings[1], (TextView) bindings[0]);
        this.title.setTag(null);
        this.divider.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean mAspectGroupChanged = false;
        if (DataBindingIds3.topTextVisible == variableId) {
            // The value is cast to Boolean and then stored in a boolean field, so a value of any
            // other type fails with a ClassCastException.
            this.enabled = (Boolean) variable;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(DataBindingIds3.topTextVisible);
            super.requestRebind();
            mAspectGroupChanged = true;
        }
        return mAspectGroupChanged;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean enabled = this.enabled;
        if ((dirtyFlags & 0x3L) != 0) {
            // Uses GONE rather than INVISIBLE, so a hidden subtitle takes no space: false yields
            // GONE and true yields VISIBLE.
            this.subtitle.setVisibility((enabled) ? View.VISIBLE : View.GONE);
        }
    }
}
