/*
 * Binds the fragment_dummy layout, a FrameLayout root around one TextView, and exposes that
 * TextView as the public field name. Every inflate and bind route ends in the constructor. The
 * constructor takes views from the mapBindings array, clears the root's layout tag, links the
 * binding to the root and schedules a rebind. There are no variables, so the dirty flags are the
 * only state, and executeBindings just resets them.
 */
package com.dradatro.android.runtasty.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradatro.android.runtasty.R;

public class FragmentDummyBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    private final FrameLayout mboundView0;
    public final TextView name;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The single id gets slot 1 and slot 0 is left for the root, so mapBindings is sized 2.
        sViewsWithIds.put(R.id.name, 1);
    }

    public FragmentDummyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.name = (TextView) bindings[1];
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

    /**
     * The flags are set inside the lock, but requestRebind is called after it, so the rebind
     * request is made without holding this instance's monitor.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * No observable fields are registered, since the super call passes 0, so no change is ever
     * handled here.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, Object object) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static FragmentDummyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentDummyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate under the given parent and return the binding it creates;
        // the cast assumes that binding is this class.
        return (FragmentDummyBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_dummy, root, attachToRoot, bindingComponent);
    }

    public static FragmentDummyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentDummyBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_dummy, null, false), bindingComponent);
    }

    public static FragmentDummyBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentDummyBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/fragment_dummy_0".equals(view.getTag())) {
            return new FragmentDummyBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
