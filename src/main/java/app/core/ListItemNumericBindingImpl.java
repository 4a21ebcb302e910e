/*
 * Binds a position label and a row text into the two text views of a numbered list row.
 * setVariable records rowText under dirty bit 0x1 and position under 0x2, each followed by a
 * rebind request, while invalidateAll sets 0x4 so both are rewritten. executeBindings snapshots
 * and clears the dirty word under the lock and updates only the views whose inputs changed.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ListItemNumericBindingImpl extends ListItemNumericBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with all bits set, so the binding reports pending work until invalidateAll replaces
     * the value with 0x4.
     */
    private long mDirtyFlags = -1;

    public ListItemNumericBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, all found through binding tags because the id table is null: 0 for the
        // container, 1 for the first text and 2 for the second text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ListItemNumericBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
                , (LinearLayout) bindings[0]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.container.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean mAspectGroupChanged = false;
        // Both ids expect a String and cast to it; any other id is ignored and returns false.
        if (BindingIds.rowText == variableId) {
            this.rowText = (String) variable;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(BindingIds.rowText);
            super.requestRebind();
            mAspectGroupChanged = true;
        } else if (BindingIds.position == variableId) {
            this.position = (String) variable;
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(BindingIds.position);
            super.requestRebind();
            mAspectGroupChanged = true;
        }
        return mAspectGroupChanged;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String rowText = this.rowText;
        String title = this.position;
        // The position value goes to the first text view when bit 0x2 or 0x4 is set, so setting
        // only the row text (flags 0x1) leaves that view as it is.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.firstText, title);
        }
        // The row text goes to the second text view when bit 0x1 or 0x4 is set.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.secondText, rowText);
        }
    }
}
