/*
 * Wraps a layout whose only tracked view is its root Toolbar and exposes it as the public toolbar
 * field. Every inflate or bind path ends in the constructor, which fetches the root through
 * mapBindings and schedules a rebind. No variables are bound, so executeBindings does nothing but
 * clear the single dirty bit that invalidateAll sets.
 */
package com.dradatro.android.runtasty.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;

public class IncludeToolbarBindingBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no child view needs a field; only the root is looked up.
     */
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    public final android.support.v7.widget.Toolbar toolbar;

    public IncludeToolbarBindingBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // One slot is enough: slot 0 holds the root, which is the Toolbar itself.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[0];
        // Removes the layout tag after the root has been matched, so the Toolbar's tag is free for
        // other use.
        this.toolbar.setTag(null);
        // Stores this binding on the root view so that it can later be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0; any non-zero value makes hasPendingBindings return true.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The 0 passed to super means no local fields are observed, so no field change ever asks
        // for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reads and clears the flags inside one locked block, so an invalidateAll on another
            // thread either lands before and is consumed here, or lands after and leaves a fresh
            // pending bit.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    public static IncludeToolbarBindingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static IncludeToolbarBindingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Uses DataBindingUtil.inflate, so the given parent supplies layout params and
        // attachToRoot is honoured.
        return (IncludeToolbarBindingBinding)DataBindingUtil.inflate(inflater, com.dradatro.android.runtasty.R.layout.include_toolbar_binding, root, attachToRoot, bindingComponent);
    }
    public static IncludeToolbarBindingBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static IncludeToolbarBindingBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.dradatro.android.runtasty.R.layout.include_toolbar_binding, null, false), bindingComponent);
    }
    public static IncludeToolbarBindingBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static IncludeToolbarBindingBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a view that was not inflated from include_toolbar_binding; otherwise the
        // constructor would cast whatever root it was given to Toolbar.
        if (!"layout/include_toolbar_binding_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IncludeToolbarBindingBinding(bindingComponent, view);
    }
}
