/*
 * Binds a cross-selling list item layout that has no data variables. The public constructor lets
 * mapBindings collect the root and four id-tagged views. The private constructor casts them into
 * the base class's view fields. invalidateAll, hasPendingBindings and executeBindings share
 * mDirtyFlags under a lock on this, and a rebind only clears the flags without setting any view.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dradatro.android.runtasty.lite.R;

public final class CrossSellingItemBinding extends ListItemCrossSellingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 of the bindings array is the root, so these ids take slots 1 to 4 and mapBindings
        // is asked for 5 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_item_cross_selling_background, 1);
        sViewsWithIds.put(R.id.list_item_cross_selling_description, 2);
        sViewsWithIds.put(R.id.list_item_cross_selling_button, 3);
        sViewsWithIds.put(R.id.guideline_cross_selling, 4);
    }
    /**
     * -1L has every bit set, so hasPendingBindings reports true from creation until
     * executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public CrossSellingItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, sViewsWithIds));
    }
    private CrossSellingItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order: the Guideline
        // from slot 4 comes first and the root ConstraintLayout from slot 0 comes fourth.
        super(bindingComponent, root
            , (android.support.constraint.Guideline) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.Button) bindings[3]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.container.setTag(null);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base was built with zero observed fields, so no field change can call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
