/*
 * Binds the fragment_navigation_item layout, a root LinearLayout holding a Toolbar above a
 * FrameLayout content area, and exposes both children as public fields. Every factory method
 * passes through either DataBindingUtil or bind, and bind verifies the root tag before
 * constructing the binding. The view ids come from the navigation package's R, while the layout id
 * comes from the runtasty R. No variables or observable fields exist, so a rebind only resets the
 * dirty flag.
 */
package com.dradatro.android.navigation.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dradatro.android.navigation.R;

public class FragmentNavigationItemBinding extends ViewDataBinding {

    /**
     * No included layouts; mapBindings gets null for them.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slot table for mapBindings: toolbar goes to slot 1 and content to slot 2, with slot 0 for
     * the root.
     */
    private static final SparseIntArray sViewsWithIds;
    public final FrameLayout content;
    /**
     * Starts with every bit set; the constructor's invalidateAll reduces it to 0x1.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;
    public final Toolbar toolbar;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.content, 2);
    }

    public FragmentNavigationItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Array size 3 covers the root plus the two ids in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.content = (FrameLayout) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the layout marker tag from the root after mapping, before setRootTag attaches this
        // binding to it.
        this.mboundView0.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        // Sets the dirty bit and requests a rebind so the first frame counts as pending.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero flags mean a requested rebind has not yet executed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are known to this layout, so none is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Swaps the flags to zero under the lock; there are no expressions to evaluate afterwards.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentNavigationItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentNavigationItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate the layout under root, attaching it only when attachToRoot
        // is true.
        return (FragmentNavigationItemBinding)DataBindingUtil.<FragmentNavigationItemBinding>inflate(inflater, com.dradatro.android.runtasty.R.layout.fragment_navigation_item, root, attachToRoot, bindingComponent);
    }
    public static FragmentNavigationItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentNavigationItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent and reuses bind so the tag is still checked.
        return bind(inflater.inflate(com.dradatro.android.runtasty.R.layout.fragment_navigation_item, null, false), bindingComponent);
    }
    public static FragmentNavigationItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentNavigationItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag or a tag from a different layout fails the comparison and raises a
        // RuntimeException that names the tag found.
        if (!"layout/fragment_navigation_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNavigationItemBinding(bindingComponent, view);
    }
}
