/*
 * Binds the navigation activity layout to its typed fields. The constructor first calls
 * mapBindings to collect the root and the six id-tagged views into a 7-slot array, then casts each
 * slot into the matching field and schedules an initial rebind. The layout has no variables, so
 * the binding cycle only tracks a dirty flag: invalidateAll sets it, hasPendingBindings reports it
 * and executeBindings clears it.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.runtasty.lite.R;

public final class ActivityNavigationBindingImpl extends ActivityNavigationBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    /**
     * Starting at -1 leaves every bit set, so a binding is pending before the first
     * executeBindings.
     */
    private long mDirtyFlags = -1;

    static {
        VIEWS_WITH_IDS.put(R.id.activity_navigation_appbarlayout, 1);
        VIEWS_WITH_IDS.put(R.id.activity_navigation_toolbar, 2);
        VIEWS_WITH_IDS.put(R.id.activity_navigation_toolbar_image, 3);
        VIEWS_WITH_IDS.put(R.id.activity_navigation_toolbar_title, 4);
        VIEWS_WITH_IDS.put(R.id.content, 5);
        VIEWS_WITH_IDS.put(R.id.navigation, 6);
    }

    @Override // android.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing, since the layout defines no variables.
        return true;
    }

    @Override // android.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public ActivityNavigationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover the root in slot 0 plus the six mapped ids in slots 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }

    private ActivityNavigationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AppBarLayout) bindings[1], (Toolbar) bindings[2], (ImageView) bindings[3], (TextView) bindings[4], (FrameLayout) bindings[5], (CoordinatorLayout) bindings[0], (BottomNavigationBar) bindings[6]);
        // Clears the tag that layout inflation placed on the root. setRootTag then marks the root
        // as belonging to this binding.
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            // Clearing the flags is the only work here, so after this hasPendingBindings returns
            // false until invalidateAll runs again.
            this.mDirtyFlags = 0;
        }
    }
}
