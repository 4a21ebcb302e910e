/*
 * Concrete binding for the recipe list row. It looks up the row's views by id, passes them to the
 * base constructor, and tracks pending work in a single dirty flag. No variables are bound and no
 * fields are observed, so executeBindings only clears the flag and sets no view values.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.runtasty.lite.R;

public final class RecipeListItemBindingImpl extends RecipeListItemBinding  {
    private long mDirtyFlags;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.list_item_recipe_image, 1);
        sViewsWithIds.put(R.id.list_item_recipe_gradient, 2);
        sViewsWithIds.put(R.id.list_item_recipe_tag, 3);
        sViewsWithIds.put(R.id.list_item_recipe_title, 4);
        sViewsWithIds.put(R.id.list_item_recipe_nutrition_tag1, 5);
        sViewsWithIds.put(R.id.list_item_recipe_nutrition_tag2, 6);
        sViewsWithIds.put(R.id.list_item_recipe_nutrition_tag3, 7);
        sViewsWithIds.put(R.id.list_item_recipe_nutrition_tag4, 8);
        sViewsWithIds.put(R.id.list_item_recipe_favourite, 9);
        sViewsWithIds.put(R.id.list_item_recipe_guideline, 10);
    }

    public RecipeListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size: slot 0 plus the ten id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private RecipeListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast picks its slot from the id table. For example, bindings[9] is the favourite
        // view and bindings[1] the image, matching the base parameters favouriteButton and image.
        super(bindingComponent, root, (ImageButton) bindings[9], (ImageView) bindings[2],
                (Guideline) bindings[10], (ImageView) bindings[1],
                (CircleImageTextView) bindings[5], (CircleImageTextView) bindings[6],
                (CircleImageTextView) bindings[7], (CircleImageTextView) bindings[8],
                (ConstraintLayout) bindings[0], (TextView) bindings[3],
                (TextView) bindings[4]);
        // Starts as all ones; invalidateAll then narrows it to 0x1 and requests a rebind, so one
        // is scheduled right after construction.
        mDirtyFlags = -1L;
        // Clears the tag on the root layout before setRootTag tags the root with this binding.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and reports it as set, without storing anything.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
