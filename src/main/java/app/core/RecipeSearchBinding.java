/*
 * Binds a recipe search screen layout that has no data variables. mapBindings fills a five-slot
 * array with the root LinearLayout and four id-tagged views. The four go to the base class, and
 * the root is kept in a field here. The rebind methods share mDirtyFlags under a lock on this, and
 * a rebind only clears the flags.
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

public final class RecipeSearchBinding extends FragmentRecipeSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root is slot 0, so these four ids use slots 1 to 4 and mapBindings is asked for 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragmentrecipe_search_tag_scrollview, 1);
        sViewsWithIds.put(R.id.fragment_recipe_search_tag_group, 2);
        sViewsWithIds.put(R.id.fragment_recipe_search_listview, 3);
        sViewsWithIds.put(R.id.fragment_recipe_search_empty_state, 4);
    }
    /**
     * -1L sets every bit, so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout rootLayout;

    public RecipeSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, sViewsWithIds));
    }
    private RecipeSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots reach the base in reverse order: the empty state from 4, the list from 3, the tag
        // group from 2 and the scroll view from 1.
        super(bindingComponent, root
            , (android.widget.LinearLayout) bindings[4]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.HorizontalScrollView) bindings[1]
            );
        // The slot-0 root stays in this class. Its layout tag is cleared, then setRootTag attaches
        // this binding to root.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // One bit marks everything dirty, because there are no variables to track apart. The
        // rebind that requestRebind leads to resets it to 0.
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
