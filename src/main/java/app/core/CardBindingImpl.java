/*
 * Builds the card binding by finding its views in the inflated tree; the layout binds no data, so
 * a rebind only clears the dirty word. mapBindings fills a four-slot array, with the tagged root
 * card in slot 0 and slots 1 to 3 taken from the id table. The constructor then hands these to the
 * base fields and requests a first bind.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.ui.components.R;

public final class CardBindingImpl extends CardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Id-to-slot table: image goes to slot 1, title text to 2 and description text to 3; these
        // numbers must match the casts in the private constructor.
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.text_title, 2);
        sViewsWithIds.put(R.id.text_description, 3);
    }

    private long mDirtyFlags = -1L;

    public CardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private CardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The image slot is cast to RatioCropImageView, so the layout's image view must be of that
        // type or construction fails with a ClassCastException.
        super(bindingComponent, root, (RatioCropImageView) bindings[1], (CardView) bindings[0], (TextView) bindings[2], (TextView) bindings[3]);
        this.card.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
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
        // No variables exist here, so nothing is stored for any id.
        boolean mAspectGroupChanged = true;
        return mAspectGroupChanged;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags so hasPendingBindings turns false after a bind; no view is
        // touched.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
