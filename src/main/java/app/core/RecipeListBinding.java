/*
 * Binds a recipe list screen layout that has no data variables. mapBindings fills a four-slot
 * array with the root LinearLayout and three id-tagged views. Those three go to the base class,
 * and the root stays in a field here. The rebind methods share mDirtyFlags under a lock on this,
 * and a rebind only clears the flags.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.dradatro.android.runtasty.lite.R;

public final class RecipeListBinding extends RecipeListBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root is slot 0, so these ids take slots 1 to 3, matching the 4 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_recipe_list_tag_scrollview, 1);
        sViewsWithIds.put(R.id.fragment_recipe_list_tag_group, 2);
        sViewsWithIds.put(R.id.fragment_recipe_list_content, 3);
    }
    /**
     * Every bit is set, so the binding is pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public RecipeListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, sViewsWithIds));
    }
    private RecipeListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the base in reverse order: the RecyclerView from slot 3, the tag group from
        // slot 2, then the scroll view from slot 1.
        super(bindingComponent, root
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.HorizontalScrollView) bindings[1]
            );
        // The slot-0 root is kept here, not in the base. Its layout tag is cleared before
        // setRootTag attaches this binding to root.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
