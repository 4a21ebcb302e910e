/*
 * Binds a how-to list item layout that has no data variables. The public constructor lets
 * mapBindings collect the root and six id-tagged views into a seven-slot array. The private
 * constructor casts them, including a DownloadProgressView, into the base class's view fields. The
 * rebind methods share mDirtyFlags under a lock on this, and a rebind only clears it.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dradatro.android.runtasty.lite.R;

public final class HowToListItemBinding extends ListItemHowToBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root takes slot 0, so these six ids use slots 1 to 6, which gives the 7 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list_item_how_to_image, 1);
        sViewsWithIds.put(R.id.list_item_how_to_gradient, 2);
        sViewsWithIds.put(R.id.list_item_how_to_play_video, 3);
        sViewsWithIds.put(R.id.list_item_how_to_tag, 4);
        sViewsWithIds.put(R.id.list_item_how_to_title, 5);
        sViewsWithIds.put(R.id.list_item_how_to_guideline, 6);
    }
    /**
     * All bits are set, so the binding reports pending work until its first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public HowToListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, sViewsWithIds));
    }
    private HowToListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow base parameter order, not slot order: the gradient ImageView from slot
        // 2 goes first, the Guideline from slot 6 second and the image from slot 1 third.
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[2]
            , (android.support.constraint.Guideline) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (DownloadProgressView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough because no variables are tracked separately. requestRebind
                // leads to executeBindings, which resets the flags to 0.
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
