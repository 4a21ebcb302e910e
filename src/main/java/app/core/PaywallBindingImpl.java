/*
 * Concrete binding that looks up the paywall views once after inflation and stores them through
 * PaywallBinding's constructor. It has no variables or expressions. Its dirty-flag cycle only
 * records that a rebind was requested and clears it when the framework runs executeBindings.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dradatro.android.common.R;

public final class PaywallBindingImpl extends PaywallBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.paywall_button_1, 1);
        sViewsWithIds.put(R.id.space_button_1, 2);
        sViewsWithIds.put(R.id.paywall_button_2, 3);
        sViewsWithIds.put(R.id.space_button_2, 4);
        sViewsWithIds.put(R.id.paywall_button_3, 5);
        sViewsWithIds.put(R.id.top_guideline, 6);
        sViewsWithIds.put(R.id.paywall_special_offer_annotation_space, 7);
        sViewsWithIds.put(R.id.paywall_special_offer_annotation, 8);
        sViewsWithIds.put(R.id.space_button_3, 9);
        sViewsWithIds.put(R.id.paywall_bottom_terms, 10);
    }

    public PaywallBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root plus the ten mapped views. The views are found once here, and the
        // fields are used after that.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PaywallBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the base constructor expects; for example, slot 10 is the
        // terms TextView and slot 6 the guideline, matching the map above.
        super(bindingComponent, root
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[10]
            , (StyledButton) bindings[1]
            , (StyledButton) bindings[3]
            , (StyledButton) bindings[5]
            , (AnnotationView) bindings[8]
            , (android.support.v4.widget.Space) bindings[7]
            , (android.support.v4.widget.Space) bindings[2]
            , (android.support.v4.widget.Space) bindings[4]
            , (android.support.v4.widget.Space) bindings[9]
            , (android.support.constraint.Guideline) bindings[6]
            );
        // Clears the root layout's tag, then setRootTag records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts with a rebind pending, so executeBindings runs once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 is the only flag used; any nonzero value means a rebind is pending.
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
            // Returns true for any variableId without storing anything.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Binding consists only of clearing the flag, after which hasPendingBindings returns
            // false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
