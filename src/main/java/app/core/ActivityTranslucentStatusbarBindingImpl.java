/*
 * Concrete binding for the translucent status bar layout. It finds the root frame, the container
 * and the included toolbar binding in one mapBindings pass, then keeps a dirty-flag word whose
 * only effect is to run the toolbar's bindings. It declares no variables of its own, so a rebind
 * here only forwards work to the toolbar.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.dradatro.android.ui.components.R;

public final class ActivityTranslucentStatusbarBindingImpl extends ActivityTranslucentStatusbarBinding {
    @Nullable
    private static final IncludedLayouts INCLUDES = new IncludedLayouts(3);
    @Nullable
    private static final SparseIntArray VIEW_IDS;
    private long dirtyFlags = -1;
    @NonNull
    private final FrameLayout containerFrame;

    static {
        // Slot 0, the root, includes the toolbar layout, and its binding is stored at index 1 of
        // the mapped bindings array.
        INCLUDES.setIncludes(0, new String[]{"include_toolbar_binding"}, new int[]{1}, new int[]{R.layout.include_toolbar_binding});
        VIEW_IDS = new SparseIntArray();
        // The container is found by id and stored at index 2, so the array size of 3 passed to
        // mapBindings covers indexes 0 to 2.
        VIEW_IDS.put(R.id.container, 2);
    }

    public ActivityTranslucentStatusbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
    }

    private ActivityTranslucentStatusbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (FrameLayout) bindings[2], (ToolbarBinding) bindings[1]);
        this.containerFrame = (FrameLayout) bindings[0];
        this.containerFrame.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first scheduled pass runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 is the full-invalidate flag and bit 1 is set by onAllChanged;
            // executeBindings clears both.
            this.dirtyFlags = 2;
        }
        this.toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts as pending here, even when this binding's own flags
        // are zero.
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and stores nothing, because this binding has no variables to
        // set.
        return true;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onAllChanged(fieldId);
            default:
                return false;
        }
    }

    private boolean onAllChanged(int fieldId) {
        // Only a change of BindingIds._all marks this binding dirty.
        if (fieldId != BindingIds._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.toolbar);
    }
}
