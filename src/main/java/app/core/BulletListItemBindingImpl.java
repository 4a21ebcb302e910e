/*
 * Binds a single bullet text string into the label of a list-item layout with Android data
 * binding. The text comes in through setBulletText or the generic setVariable. Either path stores
 * it, marks dirty bit 0x1 and requests a rebind, and executeBindings later copies it into the
 * label. Bit 0x2 is the full-refresh bit that invalidateAll sets, and the dirty word is only read
 * or written under the binding's own lock.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.ui.components.R;

public final class BulletListItemBindingImpl extends BulletListItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the icon view's id to slot 2 of the bindings array, so the view is found even
        // though no expression is bound to it; slots 0 and 1 come from the layout's binding tags.
        sViewsWithIds.put(R.id.icon, 2);
    }

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x2.
     */
    private long mDirtyFlags = -1;

    public BulletListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root){
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private BulletListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (View) bindings[2], (LinearLayout) bindings[0], (TextView) bindings[1]);
        // Clears the binding tags that mapBindings used to find these two views.
        this.listContainer.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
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
        // Returns true only for the rowText id; any other id leaves the binding unchanged and
        // returns false.
        if (BindingIds.rowText == variableId) {
            setBulletText((String) variable);
            mAspectGroupChanged = true;
        }
        return mAspectGroupChanged;
    }

    @Override
    public void setBulletText(@Nullable String bulletText) {
        this.bulletText = bulletText;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.rowText);
        super.requestRebind();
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
        String bulletText = this.bulletText;
        // Mask 0x3 covers both bits, so a new text (0x1) or a full refresh (0x2) rewrites the
        // label; with neither bit set the label is left alone.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.label, bulletText);
        }
    }
}
