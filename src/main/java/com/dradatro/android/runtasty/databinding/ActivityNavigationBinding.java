/*
 * Gives typed fields for the views in the activity_navigation layout, which has no bound
 * variables. The static sViewsWithIds table maps view ids to slot numbers; mapBindings fills an
 * array by those slots and the constructor casts each slot into its field. The inflate overloads
 * either go through DataBindingUtil or inflate directly and call bind, which checks the root's tag
 * before building the object. With no variables, the dirty-flag methods only set and clear one
 * flag.
 */
package com.dradatro.android.runtasty.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.runtasty.R;

public class ActivityNavigationBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is left for the root view; ids here take slots 1 to 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.activity_navigation_appbarlayout, 1);
        sViewsWithIds.put(R.id.activity_navigation_toolbar, 2);
        sViewsWithIds.put(R.id.activity_navigation_toolbar_image, 3);
        sViewsWithIds.put(R.id.activity_navigation_toolbar_title, 4);
        sViewsWithIds.put(R.id.content, 5);
        sViewsWithIds.put(R.id.navigation, 6);
    }
    public final android.support.design.widget.AppBarLayout activityNavigationAppbarlayout;
    public final android.support.v7.widget.Toolbar activityNavigationToolbar;
    public final android.widget.ImageView activityNavigationToolbarImage;
    public final android.widget.TextView activityNavigationToolbarTitle;
    public final android.widget.FrameLayout content;
    public final android.support.design.widget.CoordinatorLayout coordinatorLayout;
    public final com.dradatro.android.navigation.view.BottomNavigationView navigation;

    public ActivityNavigationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 7 slots: the root plus the six ids in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.activityNavigationAppbarlayout = (android.support.design.widget.AppBarLayout) bindings[1];
        this.activityNavigationToolbar = (android.support.v7.widget.Toolbar) bindings[2];
        this.activityNavigationToolbarImage = (android.widget.ImageView) bindings[3];
        this.activityNavigationToolbarTitle = (android.widget.TextView) bindings[4];
        this.content = (android.widget.FrameLayout) bindings[5];
        // The root fills slot 0; its tag is cleared after bind has already checked it.
        this.coordinatorLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.navigation = (com.dradatro.android.navigation.view.BottomNavigationView) bindings[6];
        // Links this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single flag bit is enough because the layout binds nothing.
                mDirtyFlags = 0x1L;
        }
        // Schedules a pass that ends in executeBindings.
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
    public boolean setVariable(int variableId, Object variable)  {
        // Returning false reports that no variable with that id exists in this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags under the lock so a concurrent invalidateAll is not lost;
            // there is nothing to apply afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static ActivityNavigationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityNavigationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActivityNavigationBinding)DataBindingUtil.<ActivityNavigationBinding>inflate(inflater, R.layout.activity_navigation, root, attachToRoot, bindingComponent);
    }
    public static ActivityNavigationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityNavigationBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root has no layout params from a container.
        return bind(inflater.inflate(R.layout.activity_navigation, null, false), bindingComponent);
    }
    public static ActivityNavigationBinding bind(View view)  {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityNavigationBinding bind(View view, DataBindingComponent bindingComponent)  {
        // Rejects any view not inflated from this layout, throwing with the tag actually found.
        if (!"layout/activity_navigation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNavigationBinding(bindingComponent, view);
    }
}
