/*
 * Exposes the views of the list_item_cross_selling layout: an ImageView background, a Button, a
 * TextView description, a plain View and a FrameLayout container, all under a RelativeLayout root.
 * Each inflate or bind overload funnels into the constructor, which resolves all six views in one
 * pass with mapBindings and then calls invalidateAll to schedule a first rebind. Because no
 * variables are bound, setVariable and onFieldChange always return false, and the dirty flags only
 * track whether that first rebind is still pending.
 */
package com.dradatro.android.runtasty.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;

import com.dradatro.android.runtasty.R;

public class ListItemCrossSellingBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The slot numbers match the array indices the constructor reads; for example,
     * list_item_cross_selling_button maps to 5, so bindings[5] is cast to Button.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.list_item_cross_selling_relativeLayout, 1);
        sViewsWithIds.put(R.id.list_item_cross_selling_background, 2);
        sViewsWithIds.put(R.id.list_item_cross_selling_fakeView, 3);
        sViewsWithIds.put(R.id.list_item_cross_selling_description, 4);
        sViewsWithIds.put(R.id.list_item_cross_selling_button, 5);
    }
    // views
    public final android.widget.ImageView listItemCrossSellingBackground;
    public final android.widget.Button listItemCrossSellingButton;
    public final android.widget.TextView listItemCrossSellingDescription;
    public final android.view.View listItemCrossSellingFakeView;
    /**
     * Declared as a FrameLayout; the cast in the constructor has to match the view type in the
     * layout, or construction throws ClassCastException.
     */
    public final android.widget.FrameLayout listItemCrossSellingRelativeLayout;
    private final android.widget.RelativeLayout mboundView0;

    public ListItemCrossSellingBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root at 0 and the five id-mapped views at 1 through 5.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.listItemCrossSellingBackground = (android.widget.ImageView) bindings[2];
        this.listItemCrossSellingButton = (android.widget.Button) bindings[5];
        this.listItemCrossSellingDescription = (android.widget.TextView) bindings[4];
        this.listItemCrossSellingFakeView = (android.view.View) bindings[3];
        this.listItemCrossSellingRelativeLayout = (android.widget.FrameLayout) bindings[1];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout tag from the root once mapBindings has used it to recognise the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag; setting it and then calling requestRebind schedules
                // executeBindings.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Read and reset happen under the same lock that invalidateAll uses, so a rebind
            // requested concurrently is never half applied.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    public static ListItemCrossSellingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemCrossSellingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ListItemCrossSellingBinding)DataBindingUtil.inflate(inflater, com.dradatro.android.runtasty.R.layout.list_item_cross_selling, root, attachToRoot, bindingComponent);
    }
    public static ListItemCrossSellingBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemCrossSellingBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated with no parent, so its root gets no parent layout params; bind then
        // verifies the tag.
        return bind(inflater.inflate(com.dradatro.android.runtasty.R.layout.list_item_cross_selling, null, false), bindingComponent);
    }
    public static ListItemCrossSellingBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemCrossSellingBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any view whose tag is not exactly this string, including a null tag, causes a
        // RuntimeException rather than a mis-typed binding.
        if (!"layout/list_item_cross_selling_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemCrossSellingBinding(bindingComponent, view);
    }
}
