/*
 * Binds the fragment_navigation layout, a root LinearLayout holding a FrameLayout content area and
 * a BottomNavigationView bar, and exposes both children as public fields. The inflate overloads
 * either hand the layout to DataBindingUtil or inflate it themselves and pass the view to bind,
 * which checks the root tag before running the constructor. The constructor maps the view tree
 * into a three-slot array using the static id table. The layout declares no variables, so
 * executeBindings only clears the dirty flag that invalidateAll sets.
 */
package com.dradatro.android.navigation.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dradatro.android.navigation.view.BottomNavigationView;
import com.dradatro.android.runtasty.R;

public class FragmentNavigationBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id that needs a field to its slot in the array mapBindings fills; slot 0 is
     * reserved for the root.
     */
    private static final SparseIntArray sViewsWithIds;
    public final BottomNavigationView navigationBar;
    public final FrameLayout navigationContent;
    /**
     * All bits set (-1) until the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1;
    private final LinearLayout mboundView0;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.navigation_content, 1);
        sViewsWithIds.put(R.id.navigation_bar, 2);
    }

    public FragmentNavigationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: root at 0, content at 1, bar at 2, matching sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's generated layout tag once it is mapped; setRootTag below then tags the
        // root with this binding.
        this.mboundView0.setTag(null);
        this.navigationBar = (BottomNavigationView) bindings[2];
        this.navigationContent = (FrameLayout) bindings[1];
        setRootTag(root);
        // Marks the binding dirty so that a first rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings has not run since the last invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flags under the lock; with no bound expressions there is nothing
        // else to apply.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragmentNavigationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentNavigationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentNavigationBinding)DataBindingUtil.<FragmentNavigationBinding>inflate(inflater, R.layout.fragment_navigation, root, attachToRoot, bindingComponent);
    }
    public static FragmentNavigationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentNavigationBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then goes through bind for the tag check.
        return bind(inflater.inflate(R.layout.fragment_navigation, null, false), bindingComponent);
    }
    public static FragmentNavigationBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentNavigationBinding bind(View view, DataBindingComponent bindingComponent) {
        // Putting the constant first makes a null tag fail the check rather than throw
        // NullPointerException; a root from any other layout is rejected too.
        if (!"layout/fragment_navigation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNavigationBinding(bindingComponent, view);
    }
}
