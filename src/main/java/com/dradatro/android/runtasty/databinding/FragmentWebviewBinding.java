/*
 * Holds direct references to the views of the fragment_webview layout: a WebView and a ProgressBar
 * under a RelativeLayout root. Every inflate and bind overload ends in the constructor, which
 * looks the views up once through mapBindings and then schedules a first rebind. No variables or
 * observed fields are bound, so the dirty-flag cycle of invalidateAll, hasPendingBindings and
 * executeBindings only sets and clears a single bit.
 */
package com.dradatro.android.runtasty.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;

import com.dradatro.android.runtasty.R;

public class FragmentWebviewBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings returns; slot 0 is reserved for the
     * root, so the WebView lands in slot 1 and the ProgressBar in slot 2.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.fragment_webview_webview, 1);
        sViewsWithIds.put(R.id.fragment_webview_progressBar, 2);
    }
    // views
    public final android.widget.ProgressBar fragmentWebviewProgressBar;
    public final android.webkit.WebView fragmentWebviewWebview;
    private final android.widget.RelativeLayout mboundView0;

    public FragmentWebviewBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // A size of 3 covers the root plus the two id-mapped views; each cast below relies on its
        // slot holding the view type used in the layout, or it throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.fragmentWebviewProgressBar = (android.widget.ProgressBar) bindings[2];
        this.fragmentWebviewWebview = (android.webkit.WebView) bindings[1];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout tag that identified the root once it has been matched, leaving the
        // view's tag free.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Narrows the flags to bit 0, so hasPendingBindings reports true until
                // executeBindings clears it.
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
            // No variable id is recognised, so every call returns false.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    public static FragmentWebviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentWebviewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentWebviewBinding)DataBindingUtil.inflate(inflater, com.dradatro.android.runtasty.R.layout.fragment_webview, root, attachToRoot, bindingComponent);
    }
    public static FragmentWebviewBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentWebviewBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, then goes through bind so that the root
        // tag is still checked.
        return bind(inflater.inflate(com.dradatro.android.runtasty.R.layout.fragment_webview, null, false), bindingComponent);
    }
    public static FragmentWebviewBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentWebviewBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view inflated from another layout, or one with no tag at all, fails here; a null tag
        // yields a message ending in "null".
        if (!"layout/fragment_webview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentWebviewBinding(bindingComponent, view);
    }
}
