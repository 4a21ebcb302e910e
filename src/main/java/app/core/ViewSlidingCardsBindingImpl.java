/*
 * Pairs the sliding cards layout with its RecyclerView and emptyText fields and tracks a single
 * pending-rebind bit. The public constructor maps the root views into two slots, the private one
 * casts and stores them, and invalidateAll marks the binding dirty. Because no variables or
 * observable fields are bound, executeBindings only resets mDirtyFlags to zero.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ViewSlidingCardsBindingImpl extends ViewSlidingCardsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @SuppressWarnings("unused")
    private long mDirtyFlags = -1L;

    public ViewSlidingCardsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
    }
    private ViewSlidingCardsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Slot 0 holds emptyText and slot 1 holds the RecyclerView, the reverse of the
        // constructor's parameter order.
        super(bindingComponent, roots[0], (RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[0]
            );
        this.recyclerView.setTag(null);
        this.emptyText.setTag(null);
        setRootTag(roots);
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
