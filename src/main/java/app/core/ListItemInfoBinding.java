/*
 * Data binding for the info list item; it has no variables or expressions. mapBindings fills a
 * 5-slot array, with the root layout at slot 0 and four ids at slots 1 to 4, and passes those
 * slots to CrossSellingItemBindingBase. All state is one dirty-flag word: invalidateAll sets it
 * and requests a rebind, hasPendingBindings reports it when non-zero, and executeBindings clears
 * it.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public final class ListItemInfoBinding extends app.core.CrossSellingItemBindingBase {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds =
                new android.util.SparseIntArray();
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.list_item_info_title, 1);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.list_item_info_cancel, 2);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.list_item_info_message, 3);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.list_item_info_accept, 4);
    }
    /**
     * Starts at -1, with all bits set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ListItemInfoBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 5 is the highest slot, 4, plus one; adding a view id means raising it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ListItemInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order must match the CrossSellingItemBindingBase constructor. Slot 4 is cast to
        // android.widget.Button.
        super(bindingComponent, root
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[4]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tag the layout left on the root view, before setRootTag attaches this binding
        // to the root.
        rootLayout.setTag(null);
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
            // The flags are read under the same lock the writers use, so an invalidate made on
            // another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable java.lang.Object variable) {
        // The layout declares no variables, so every id is reported as set and the value is
        // dropped.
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
