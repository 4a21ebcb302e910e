/*
 * Gives typed access to the views of list_item_info: a title TextView, a message TextView, a
 * cancel ImageButton and an accept Button, inside a RelativeLayout root that is exposed as the
 * public listItemContainer field. Callers get an instance from inflate or bind, and both end in
 * the constructor, which resolves the five views through mapBindings and then schedules a rebind.
 * No data is bound, so the dirty bit set by invalidateAll is only cleared again in
 * executeBindings.
 */
package com.dradatro.android.runtasty.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;

import com.dradatro.android.runtasty.R;

public class ListItemInfoBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The title maps to 1, cancel to 2, message to 3 and accept to 4; these are the indices the
     * constructor reads from the bindings array.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.list_item_info_title, 1);
        sViewsWithIds.put(R.id.list_item_info_cancel, 2);
        sViewsWithIds.put(R.id.list_item_info_message, 3);
        sViewsWithIds.put(R.id.list_item_info_accept, 4);
    }
    // views
    public final android.widget.RelativeLayout listItemContainer;
    public final android.widget.Button listItemInfoAccept;
    public final android.widget.ImageButton listItemInfoCancel;
    public final android.widget.TextView listItemInfoMessage;
    public final android.widget.TextView listItemInfoTitle;

    public ListItemInfoBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root in slot 0 plus the four ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.listItemContainer = (android.widget.RelativeLayout) bindings[0];
        // The root's layout tag is cleared straight after it is stored; the other fields can be
        // assigned in any order because mapBindings has already filled the array.
        this.listItemContainer.setTag(null);
        this.listItemInfoAccept = (android.widget.Button) bindings[4];
        this.listItemInfoCancel = (android.widget.ImageButton) bindings[2];
        this.listItemInfoMessage = (android.widget.TextView) bindings[3];
        this.listItemInfoTitle = (android.widget.TextView) bindings[1];
        // Attaches this binding to the root view so that the same instance can be looked up from
        // it later.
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
            // Any non-zero value counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
            // No variable id is recognised, so callers always get false back.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes 0 observed fields to super, so no field change can need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clears the flags in the same locked step that reads them, so a concurrent
            // invalidateAll is not lost between the read and the reset.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    public static ListItemInfoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemInfoBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil.inflate, which uses the parent for layout params and
        // attaches only when attachToRoot is true.
        return (ListItemInfoBinding)DataBindingUtil.inflate(inflater, com.dradatro.android.runtasty.R.layout.list_item_info, root, attachToRoot, bindingComponent);
    }
    public static ListItemInfoBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemInfoBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root gets no parent layout params, and then relies on
        // bind for the tag check.
        return bind(inflater.inflate(com.dradatro.android.runtasty.R.layout.list_item_info, null, false), bindingComponent);
    }
    public static ListItemInfoBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemInfoBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A mismatched or missing tag throws before any cast, so a view from another layout never
        // reaches the constructor.
        if (!"layout/list_item_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemInfoBinding(bindingComponent, view);
    }
}
