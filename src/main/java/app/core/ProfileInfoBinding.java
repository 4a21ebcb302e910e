/*
 * Binds a profile info screen layout that has no data variables. The public constructor lets
 * mapBindings gather an eleven-slot array: the root scroll view plus ten id-tagged views. The
 * private constructor passes the ten tagged views to the base class and keeps the root in its own
 * field. The rebind methods share mDirtyFlags under a lock on this, and a rebind only resets it.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;

import com.dradatro.android.runtasty.lite.R;

public final class ProfileInfoBinding extends ContentBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root is slot 0, so these ten ids fill slots 1 to 10 and mapBindings is asked for 11
        // entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_profile_info_delete_videos, 1);
        sViewsWithIds.put(R.id.fragment_profile_info_like_dradatro, 2);
        sViewsWithIds.put(R.id.fragment_profile_info_follow_twitter, 3);
        sViewsWithIds.put(R.id.fragment_profile_info_follow_google, 4);
        sViewsWithIds.put(R.id.fragment_profile_info_support_feedback, 5);
        sViewsWithIds.put(R.id.fragment_profile_terms_of_service, 6);
        sViewsWithIds.put(R.id.fragment_profile_privacy_settings, 7);
        sViewsWithIds.put(R.id.fragment_profile_info_about, 8);
        sViewsWithIds.put(R.id.fragment_profile_info_logout, 9);
        sViewsWithIds.put(R.id.fragment_profile_info_cross_selling_content, 10);
    }
    /**
     * -1L sets every bit, so the binding counts as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final NestedScrollView rootScrollView;

    public ProfileInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, sViewsWithIds));
    }
    private ProfileInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base parameter order differs from slot order. The TextView from slot 8 comes first and
        // the RecyclerView from slot 10 second, followed by TextViews from slots 1, 4, 3, 2, 9, 5,
        // 7 and 6.
        super(bindingComponent, root
            , (android.widget.TextView) bindings[8]
            , (android.support.v7.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        // Slot 0 is the root NestedScrollView. It is held only in this class and is not passed to
        // the base.
        this.rootScrollView = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks the whole binding dirty. requestRebind then leads to
                // executeBindings, which clears it.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
