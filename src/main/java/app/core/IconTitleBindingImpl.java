/*
 * Binds a title string and an icon drawable into a row of three views. setVariable stores either
 * value, sets its dirty bit (0x1 for text, 0x2 for drawable) and requests a rebind, while
 * invalidateAll sets 0x4 to force both. executeBindings takes and clears the dirty word under the
 * lock, then pushes only the values whose own bit, or the refresh bit, is set.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class IconTitleBindingImpl extends IconTitleBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * There is no id table, so all three views are found through their binding tags, which the
     * constructor then clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1;

    public IconTitleBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The three slots are 0 for the container, 1 for the icon and 2 for the title, matching
        // the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private IconTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ImageView) bindings[1]
                , (LinearLayout) bindings[0], (TextView) bindings[2]);
        this.icon.setTag(null);
        this.container.setTag(null);
        this.title.setTag(null);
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
        // Each branch casts the value to its declared type, so a value of another type fails with
        // a ClassCastException; an unknown id changes nothing and returns false.
        if (BindingIds.rowText == variableId) {
            this.rowText = (String) variable;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(BindingIds.rowText);
            super.requestRebind();
            mAspectGroupChanged = true;
        }else if (BindingIds.iconDrawable == variableId) {
            this.iconDrawable = (Drawable) variable;
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(BindingIds.iconDrawable);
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
        Drawable iconDrawable = this.iconDrawable;
        // Mask 0x6 means a drawable change or a full refresh. For example, flags 0x1 after setting
        // only the text give 0x1 & 0x6 = 0, so the icon is not reset.
        if ((dirtyFlags & 0x6L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.icon, iconDrawable);
        }
        // Mask 0x5 means a text change or a full refresh, so flags 0x2 from a drawable-only change
        // skip the title.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.title, rowText);
        }
    }
}
