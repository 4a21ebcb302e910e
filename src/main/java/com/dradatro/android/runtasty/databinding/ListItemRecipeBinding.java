/*
 * Holds typed references to the twelve views of the list_item_recipe layout, found once in the
 * constructor through mapBindings. The layout declares no variables, no includes and no observed
 * fields, so the binding's only state is a dirty flag that invalidateAll sets and executeBindings
 * clears under the instance lock. Callers obtain instances through the inflate overloads or bind,
 * and bind accepts only a view whose tag names this layout; after that they use the public view
 * fields directly.
 */
package com.dradatro.android.runtasty.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradatro.android.runtasty.view.uielements.CircleImageView;

public class ListItemRecipeBinding extends ViewDataBinding {
    
    /**
     * Null because this layout includes no other layouts, so mapBindings creates no nested
     * bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * Maps view resource ids to slots 1 through 11; slot 0 is the root RelativeLayout, which is
     * found without an id.
     */
    private static final SparseIntArray sViewsWithIds;
    
    public final RelativeLayout listItemRecipeElementsLayout;
    
    public final ImageButton listItemRecipeFavourite;
    
    public final ImageView listItemRecipeGradient;
    
    public final ImageView listItemRecipeImage;
    
    public final CircleImageView listItemRecipeNutritionTag1;
    
    public final CircleImageView listItemRecipeNutritionTag2;
    
    public final CircleImageView listItemRecipeNutritionTag3;
    
    public final CircleImageView listItemRecipeNutritionTag4;
    
    public final LinearLayout listItemRecipeNutritionTrait;
    
    public final RelativeLayout listItemRecipeRelativeLayout;
    
    /**
     * Only bit 0x1 is used, for a full invalidation; the initial -1 counts as pending until the
     * constructor's invalidateAll sets it to 0x1.
     */
    private long mDirtyFlags = -1;
    
    public final TextView listItemRecipeTag;
    
    public final TextView listItemRecipeTitle;
    
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.dradatro.android.runtasty.R.id.list_item_recipe_image, 1);
        sViewsWithIds.put(com.dradatro.android.runtasty.R.id.list_item_recipe_gradient, 2);
        sViewsWithIds.put(com.dradatro.android.runtasty.R.id.list_item_recipe_elements_layout, 3);
        sViewsWithIds.put(com.dradatro.android.runtasty.R.id.list_item_recipe_tag, 4);
        sViewsWithIds.put(com.dradatro.android.runtasty.R.id.list_item_recipe_title, 5);
        sViewsWithIds.put(com.dradatro.android.runtasty.R.id.list_item_recipe_nutrition_trait, 6);
        sViewsWithIds.put(com.dradatro.android.runtasty.R.id.list_item_recipe_nutrition_tag1, 7);
        sViewsWithIds.put(com.dradatro.android.runtasty.R.id.list_item_recipe_nutrition_tag2, 8);
        sViewsWithIds.put(com.dradatro.android.runtasty.R.id.list_item_recipe_nutrition_tag3, 9);
        sViewsWithIds.put(com.dradatro.android.runtasty.R.id.list_item_recipe_nutrition_tag4, 10);
        sViewsWithIds.put(com.dradatro.android.runtasty.R.id.list_item_recipe_favourite, 11);
    }
    
    public ListItemRecipeBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, which is why onFieldChange has nothing to dispatch.
        super(bindingComponent, root, 0);
        // The 12 covers slots 0 to 11 read below; each slot is cast to the widget type the layout
        // declares for that id.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.listItemRecipeElementsLayout = ((RelativeLayout) bindings[3]);
        this.listItemRecipeFavourite = ((ImageButton) bindings[11]);
        this.listItemRecipeGradient = ((ImageView) bindings[2]);
        this.listItemRecipeImage = ((ImageView) bindings[1]);
        this.listItemRecipeNutritionTag1 = ((CircleImageView) bindings[7]);
        this.listItemRecipeNutritionTag2 = ((CircleImageView) bindings[8]);
        this.listItemRecipeNutritionTag3 = ((CircleImageView) bindings[9]);
        this.listItemRecipeNutritionTag4 = ((CircleImageView) bindings[10]);
        this.listItemRecipeNutritionTrait = ((LinearLayout) bindings[6]);
        this.listItemRecipeRelativeLayout = ((RelativeLayout) bindings[0]);
        // Clears the layout marker tag that bind checked; setRootTag then attaches this binding to
        // the root view.
        this.listItemRecipeRelativeLayout.setTag(null);
        this.listItemRecipeTag = ((TextView) bindings[4]);
        this.listItemRecipeTitle = ((TextView) bindings[5]);
        this.setRootTag(root);
        // Sets the dirty bit and requests a first rebind.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // There are no included bindings to cascade to, so only this binding's flag is set
            // before the rebind request.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True only between an invalidateAll and the next executeBindings, since nothing else
            // sets the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // With no declared variables every id returns false and no value is kept.
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever requests a rebind.
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flag under the lock is the only work: there are no expressions to evaluate,
        // so hasPendingBindings turns false after a pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    
    public static ListItemRecipeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component set on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    public static ListItemRecipeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates with the given parent, so layout params come from it even when attachToRoot is
        // false.
        return DataBindingUtil.<ListItemRecipeBinding>inflate(inflater, com.dradatro.android.runtasty.R.layout.list_item_recipe, root, attachToRoot, bindingComponent);
    }
    
    public static ListItemRecipeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static ListItemRecipeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through bind for the tag check.
        return bind(inflater.inflate(com.dradatro.android.runtasty.R.layout.list_item_recipe, null, false), bindingComponent);
    }
    
    public static ListItemRecipeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static ListItemRecipeBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's marker; a view from any other layout throws
        // RuntimeException instead of being cast to the wrong views.
        if (!"layout/list_item_recipe_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemRecipeBinding(bindingComponent, view);
    }
}
