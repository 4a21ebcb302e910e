/*
 * Data binding for the fragment_navigation layout, which binds no variables. The constructor
 * collects three views and hands the bar and the content frame to NavigationBindingBase. The
 * dirty-flag methods only track whether a rebind is pending.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.dradatro.android.runtasty.lite.R;

public final class FragmentNavigationBinding extends NavigationBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    @NonNull
    private final FrameLayout mboundView0;

    static {
        // Index 0 is the root; these indexes decide where mapBindings puts each view in the array
        // the private constructor reads.
        sViewsWithIds.put(R.id.navigation_content, 1);
        sViewsWithIds.put(R.id.navigation_bar, 2);
    }

    public FragmentNavigationBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 3, sIncludes, sViewsWithIds));
    }

    private FragmentNavigationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (BottomNavigationBar) bindings[2], (FrameLayout) bindings[1]);
        this.mboundView0 = (FrameLayout) bindings[0];
        // The layout tag is cleared once it has been consumed, and setRootTag ties the root view
        // to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any nonzero value means a rebind is pending. executeBindings has nothing to update
            // and only resets this to 0, so hasPendingBindings stays true until the next binding
            // pass.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist; the call stores nothing and reports true for any id.
        return true;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
