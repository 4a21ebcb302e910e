/*
 * Concrete binding for the webview container layout. The public constructor scans the root into a
 * three-slot array, and the private one casts the slots to the root frame, the included toolbar
 * binding and the container, then marks everything dirty. It holds no variables of its own, so a
 * rebind only clears its flags and then runs the toolbar's bindings. Invalidation, change
 * callbacks and execution all share mDirtyFlags under this object's lock.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.dradatro.android.common.R;

public final class FragmentWebviewContainerBinding extends BaseWebviewContainerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        // Slot 0 is the root, slot 1 is the toolbar include found inside it, and slot 2 is the
        // container view matched by id.
        INCLUDES = new IncludedLayouts(3);
        INCLUDES.setIncludes(0,
                new String[] {"include_toolbar_binding"},
                new int[] {1},
                new int[] {R.layout.include_toolbar_binding});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.webview_container, 2);
    }
    // views
    @NonNull
    private final FrameLayout webviewContainer;

    public FragmentWebviewContainerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings must use the same count of 3 as INCLUDES, so that slots 1 and 2 exist for
        // the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_IDS));
    }
    private FragmentWebviewContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (app.core.ToolbarBinding) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
        );
        this.webviewContainer = (android.widget.FrameLayout) bindings[0];
        // The layout marker tag is cleared before setRootTag stores this binding on the root.
        this.webviewContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 marks a full invalidation. Bit 0x1 is set only by a change in local field 0.
            mDirtyFlags = 0x2L;
        }
        toolbarInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any id but stores nothing.
        return true;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0 is watched, and any other id reports no change.
                return onAllFieldChanged(fieldId);
        }
        return false;
    }
    private boolean onAllFieldChanged(int fieldId) {
        switch (fieldId) {
            case BindingVariables._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared before the toolbar runs, so a change that arrives during execution
            // sets fresh bits instead of being lost.
            mDirtyFlags = 0x0L;
        }
        executeBindingsOn(toolbarInclude);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
