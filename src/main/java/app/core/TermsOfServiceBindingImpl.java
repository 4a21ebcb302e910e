/*
 * Binds a terms-of-service screen built from two included layouts and passes the activity into one
 * of them. Storing the activity sets bit 0x4, invalidateAll sets 0x8 and cascades to both
 * children, and field changes for local ids 0 and 1 set 0x1 and 0x2. executeBindings passes the
 * activity to mToolbar's setViewState when 0x4 or 0x8 is set, then runs the children's bindings on
 * every pass.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dradatro.android.runtasty.lite.R;

public final class TermsOfServiceBindingImpl extends TermsOfServiceBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three slots: the root at 0 and the two includes at 1 and 2, both placed directly under
        // the root.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0,
            new String[] {"include_toolbar_binding", "include_terms_of_service_content"},
            new int[] {1, 2},
            new int[] {R.layout.include_toolbar_binding,
                R.layout.include_terms_of_service_content});
        // No views are located by id.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mRoot;
    // variables
    private long mDirtyFlags = -1L;

    public TermsOfServiceBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The children arrive as binding objects in slots 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private TermsOfServiceBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2, from the terms-of-service content layout, is passed as the first argument, and
        // slot 1, from the toolbar layout, as the second.
        super(bindingComponent, root
            , (IncludeTermsOfServiceContentBinding) bindings[2]
            , (ToolbarBinding) bindings[1]
            );
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // The children are invalidated too, so a full rebind reaches their views.
        mContent.invalidateAll();
        mToolbar.invalidateAll();
        requestRebind();
    }

    /**
     * Pending work in either child counts as pending for this binding.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mContent.hasPendingBindings()) {
            return true;
        }
        if (mToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The activity is stored inline here rather than through a setter; any other id returns false.
     */
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingIds.clickListener == variableId) {
            this.mActivity = (com.dradatro.android.login.termsofservice.TermsOfServiceActivity) variable;
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(BindingIds.clickListener);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }


    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local id 0 is the toolbar and 1 is the content, matching the field count of 2. Only
            // BindingIds._all marks a change.
            case 0 :
                return onChangeToolbar(fieldId);
            case 1 :
                return onChangeContent(fieldId);
        }
        return false;
    }
    /**
     * Any property id other than _all is ignored and reported as no change.
     */
    private boolean onChangeToolbar(int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContent(int fieldId) {
        if (fieldId == BindingIds._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dradatro.android.login.termsofservice.TermsOfServiceActivity activity = mActivity;
        // Mask 0xc is 0x4 | 0x8; for example, a content change alone leaves 0x2, so setViewState
        // is skipped while the children still run below.
        if ((dirtyFlags & 0xcL) != 0) {

            mToolbar.setViewState(activity);
        }
        // Runs on every pass, whatever the flags hold.
        executeBindingsOn(mContent);
        executeBindingsOn(mToolbar);
    }
}
