/*
 * Connects the round progress indicator layout's image view and circular progress view to the base
 * class fields and keeps only a pending-rebind flag. No variables are bound, so setVariable
 * reports true without storing anything and executeBindings merely clears the flag. invalidateAll
 * raising the flag is the only state change, and hasPendingBindings reports it.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public final class ViewRoundProgressIndicatorBindingImpl extends ViewRoundProgressIndicatorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @SuppressWarnings("unused")
    private long mDirtyFlags = -1L;

    public ViewRoundProgressIndicatorBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // There are two slots: the CircularProgressView at 0 and the ImageView at 1, matching the
        // casts below.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    private ViewRoundProgressIndicatorBindingImpl(android.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        super(bindingComponent, roots[0], (android.widget.ImageView) bindings[1]
            , (app.core.CircularProgressView) bindings[0]
            );
        this.imageView.setTag(null);
        this.iconLayout.setTag(null);
        setRootTag(roots);
        // Marks the binding dirty, so hasPendingBindings returns true until the first
        // executeBindings clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag here, and any nonzero value counts as pending.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
