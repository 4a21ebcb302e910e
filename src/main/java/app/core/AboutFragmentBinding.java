/*
 * Binds the about layout. The constructor resolves nine views from the inflated tree through
 * mapBindings, passes eight of them to AboutBindingBase and keeps the root ScrollView itself. No
 * variables or observables are bound, so the rebind cycle only changes mDirtyFlags: invalidateAll
 * sets it and schedules a rebind, hasPendingBindings reads it, and executeBindings clears it.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.dradatro.android.runtasty.lite.R;

public final class AboutFragmentBinding extends AboutBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the bindings array. Slot 0 is left for the root, which
        // mapBindings finds by its tag rather than by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_preference_about_logo, 1);
        sViewsWithIds.put(R.id.fragment_preference_about_version, 2);
        sViewsWithIds.put(R.id.fragment_preference_about_concept_design_development, 3);
        sViewsWithIds.put(R.id.fragment_preference_about_support_divider, 4);
        sViewsWithIds.put(R.id.fragment_preference_about_help_url, 5);
        sViewsWithIds.put(R.id.fragment_preference_about_dradatro_is, 6);
        sViewsWithIds.put(R.id.fragment_preference_about_dradatro_is_divider, 7);
        sViewsWithIds.put(R.id.fragment_preference_about_visit_dradatro, 8);
    }
    // non-zero while a rebind is pending
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final ScrollView rootScroll;

    public AboutFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 9 is the root at index 0 plus the eight ids at 1 through 8. A smaller
        // size would leave no slot for the highest index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the type the base constructor expects, so slot numbers here must match
     * sViewsWithIds; for example, slot 2 holds the version id and is passed as versionText.
     */
    private AboutFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            );
        this.rootScroll = (android.widget.ScrollView) bindings[0];
        // Clearing the root's tag removes the layout marker that mapBindings used to find it;
        // setRootTag then stores this binding on the root view.
        this.rootScroll.setTag(null);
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
