/*
 * Concrete binding for the updated terms-of-service screen, whose layout includes
 * include_terms_of_service_content as a nested binding held in mToolbar. Rebinding is driven by a
 * dirty-bit mask, as in the login binding: setting the activity or invalidating sets bits and
 * requests a rebind. executeBindings then passes the activity to the nested binding's view state
 * and runs that binding's own pending work.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.login.R;

import com.dradatro.android.login.termsofservice.updatedtermsofservice.UpdatedTermsOfServiceActivity;

public final class UpdatedTermsOfServiceBindingImpl extends UpdatedTermsOfServiceBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four slots: root (0), the included content binding (1), headline (2) and subline (3).
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"include_terms_of_service_content"}, new int[]{1}, new int[]{R.layout.include_terms_of_service_content});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headline, 2);
        sViewsWithIds.put(R.id.subline, 3);
    }

    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Bit value 1 is set by onAllChanged for local field 0, value 2 by setActivity and value 4 by
     * invalidateAll; the initial -1 starts with all bits set.
     */
    private long dirtyFlags = -1L;

    public UpdatedTermsOfServiceBindingImpl(@Nullable final DataBindingComponent __bindingComponent, @NonNull final View root) {
        this(__bindingComponent, root, mapBindings(__bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private UpdatedTermsOfServiceBindingImpl(final DataBindingComponent __bindingComponent, final View root, final Object[] bindings
    ) {
        super(__bindingComponent, root, (TextView)bindings[2], (IncludeTermsOfServiceContentBinding)bindings[1], (TextView)bindings[3]);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        // The included binding is invalidated as well, so its views are rebound on the next pass.
        mToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding also counts, since executeBindings runs it.
        if (mToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (DataBindingIds.clickListener == variableId) {
            setActivity((UpdatedTermsOfServiceActivity) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(@Nullable final UpdatedTermsOfServiceActivity Activity) {
        this.mActivity = Activity;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(DataBindingIds.clickListener);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onAllChanged(fieldId);
        }
        return false;
    }
    private boolean onAllChanged(int fieldId) {
        // Only a change reported as _all sets bit value 1; any other field id returns false and
        // sets nothing.
        if (fieldId == DataBindingIds._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        UpdatedTermsOfServiceActivity Activity = this.mActivity;

        // Mask 6 covers the activity and invalidate bits; bit value 1 alone does not call
        // setViewState.
        if ((dirtyFlags & 6) != 0) {
            this.mToolbar.setViewState(Activity);
        }
        // Runs on every pass whatever the bits, so the nested binding applies setViewState and its
        // own changes in this same pass.
        executeBindingsOn(mToolbar);
    }
}
