/*
 * Data binding for the recipe detail layout, which includes the view_video_component layout. The
 * static tables place that include at slot 2 inside the container at slot 1, and map 31 view ids
 * to slots 3 to 33. mapBindings fills a 34-slot array with the root at slot 0. The private
 * constructor hands the slots to RecipeDetailBinding, keeps the include's container, tags the root
 * and invalidates. Invalidation, pending checks and execution each also reach the included video
 * component binding.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public final class ListItemRecipeDetailBinding extends app.core.RecipeDetailBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The size 34 matches the binding array. setIncludes(1, ...) records that the view at
        // index 1 holds a view_video_component include, placed at slot 2 with the given layout
        // resource.
        sIncludes =
                new android.databinding.ViewDataBinding.IncludedLayouts(34);
        sIncludes.setIncludes(
            1, new String[] {"view_video_component"}, new int[] {2}, new int[] {com.dradatro.android.runtasty.lite.R.layout.view_video_component});
        sViewsWithIds =
                new android.util.SparseIntArray();
        // Each id here maps to the array index that the private constructor later casts, for
        // example the favourite button id to slot 9.
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_image_container, 3);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_image, 4);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_image_gradient, 5);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_image_gradient_bottom, 6);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_start_video, 7);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_tag, 8);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_favourite, 9);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_container, 10);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_title, 11);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_nutrition_overview, 12);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_nutrition_overview_calories, 13);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_nutrition_overview_carbs, 14);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_nutrition_overview_proteins, 15);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_nutrition_overview_fat, 16);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_tag_group, 17);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_tag_group_overlay, 18);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_description, 19);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_cooking_time, 20);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_servings, 21);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_difficulty, 22);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_ingredients, 23);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_directions_headline, 24);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_directions, 25);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_nutrition, 26);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.runtasty_recipe_detail_nutrition_facts, 27);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_nutrition_info_unit, 28);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_nutrition_container, 29);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_calories_value, 30);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_protein_value, 31);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_carbs_value, 32);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.fragment_recipe_detail_fat_value, 33);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout videoComponentContainer;
    /**
     * Two bits are used: 0x1 marks a change on observed field 0, and 0x2 is set by invalidateAll.
     * The starting -1 keeps everything pending until the constructor runs invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ListItemRecipeDetailBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 34 is the highest slot, 33, plus one; it must equal the IncludedLayouts size and cover
        // every index in both tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private ListItemRecipeDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow RecipeDetailBinding's constructor parameter order, not slot order.
        // For example, slot 30, the calories value, comes first, and slot 2, the included video
        // component binding, is second to last.
        super(bindingComponent, root
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[32]
            , (android.widget.LinearLayout) bindings[10]
            , (CircleImageTextView) bindings[20]
            , (android.widget.TextView) bindings[19]
            , (CircleImageTextView) bindings[22]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[33]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.TextView) bindings[28]
            , (com.google.android.flexbox.FlexboxLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[31]
            , (CircleImageTextView) bindings[21]
            , (DownloadProgressView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[11]
            , (app.core.VideoComponentBindingBase) bindings[2]
            , (android.widget.TextView) bindings[27]
            );
        // The layout's tags are cleared from the views this binding keeps, before setRootTag
        // attaches the binding to the root.
        layoutContainer.setTag(null);
        // Slot 1 is the parent view holding the video include; this class keeps it in its own
        // private field.
        videoComponentContainer = (android.widget.RelativeLayout) bindings[1];
        videoComponentContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2, the invalidate-all bit, is set; 0x1 is left for field changes.
                mDirtyFlags = 0x2L;
        }
        // The include is invalidated as well, so a rebind also refreshes the video component.
        videoComponent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending include makes the whole binding pending even when this binding's own flags are
        // zero.
        if (videoComponent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable java.lang.Object variable) {
        // No variables are declared, so every id is reported as set and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed; any other local id reports no change.
        switch (localFieldId) {
            case 0 :
                return onDataChanged(fieldId);
        }
        return false;
    }
    private boolean onDataChanged(int fieldId) {
        // Field id 0 is data binding's id for a change to any property, so each such change on the
        // observed object sets bit 0x1; other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }



    @Override
    protected void executeBindings() {
        synchronized(this) {
            // This binding's own flags are reset under the lock first; executeBindingsOn then runs
            // the video component's pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(videoComponent);
    }
}
