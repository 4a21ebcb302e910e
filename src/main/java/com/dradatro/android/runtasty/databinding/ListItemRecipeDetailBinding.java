/*
 * Gives typed access to the views of the list_item_recipe_detail layout, with the included video
 * component held as a nested ViewVideoComponentBinding. The constructor has the Data Binding base
 * class walk the inflated tree once and fill a 34-slot array, using the slot numbers set in
 * sIncludes and sViewsWithIds, then casts each slot into a final field. Dirty state lives in
 * mDirtyFlags: bit 0x1 is set when the nested binding reports a change, and bit 0x2 is set by
 * invalidateAll. The layout declares no variables, so executeBindings only clears the flags and
 * forwards the pass to the nested binding. The static inflate and bind methods create instances,
 * and bind rejects any view whose tag is not this layout's tag.
 */
package com.dradatro.android.runtasty.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradatro.android.runtasty.R;

public class ListItemRecipeDetailBinding extends ViewDataBinding {

    /**
     * Sized to the same 34 slots that mapBindings fills in the constructor.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(
            34);
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Slot 1, the RelativeLayout kept in mboundView1, holds one include of
        // view_video_component, and its binding lands in slot 2. That is why bindings[2] is cast
        // to ViewVideoComponentBinding.
        sIncludes.setIncludes(1, new String[] {"view_video_component"}, new int[] {2},
                new int[] {R.layout.view_video_component});
        // Maps view ids to binding slots 3 to 33. Slots 0 and 1 (the root and mboundView1) are
        // found through their binding tags instead of ids, which is why their tags are cleared
        // after mapping.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.fragment_recipe_detail_image_container, 3);
        sViewsWithIds.put(R.id.fragment_recipe_detail_image, 4);
        sViewsWithIds.put(R.id.fragment_recipe_detail_image_gradient, 5);
        sViewsWithIds.put(R.id.fragment_recipe_detail_image_gradient_bottom, 6);
        sViewsWithIds.put(R.id.fragment_recipe_detail_start_video, 7);
        sViewsWithIds.put(R.id.fragment_recipe_detail_tag, 8);
        sViewsWithIds.put(R.id.fragment_recipe_detail_favourite, 9);
        sViewsWithIds.put(R.id.fragment_recipe_detail_container, 10);
        sViewsWithIds.put(R.id.fragment_recipe_detail_title, 11);
        sViewsWithIds.put(R.id.fragment_recipe_detail_nutrition_overview, 12);
        sViewsWithIds.put(R.id.fragment_recipe_detail_nutrition_overview_calories, 13);
        sViewsWithIds.put(R.id.fragment_recipe_detail_nutrition_overview_carbs, 14);
        sViewsWithIds.put(R.id.fragment_recipe_detail_nutrition_overview_proteins, 15);
        sViewsWithIds.put(R.id.fragment_recipe_detail_nutrition_overview_fat, 16);
        sViewsWithIds.put(R.id.fragment_recipe_detail_tag_group, 17);
        sViewsWithIds.put(R.id.fragment_recipe_detail_tag_group_overlay, 18);
        sViewsWithIds.put(R.id.fragment_recipe_detail_description, 19);
        sViewsWithIds.put(R.id.fragment_recipe_detail_cooking_time, 20);
        sViewsWithIds.put(R.id.fragment_recipe_detail_servings, 21);
        sViewsWithIds.put(R.id.fragment_recipe_detail_difficulty, 22);
        sViewsWithIds.put(R.id.fragment_recipe_detail_ingredients, 23);
        sViewsWithIds.put(R.id.fragment_recipe_detail_directions_headline, 24);
        sViewsWithIds.put(R.id.fragment_recipe_detail_directions, 25);
        sViewsWithIds.put(R.id.fragment_recipe_detail_nutrition, 26);
        sViewsWithIds.put(R.id.runtasty_recipe_detail_nutrition_facts, 27);
        sViewsWithIds.put(R.id.fragment_recipe_detail_nutrition_info_unit, 28);
        sViewsWithIds.put(R.id.fragment_recipe_detail_nutrition_container, 29);
        sViewsWithIds.put(R.id.fragment_recipe_detail_calories_value, 30);
        sViewsWithIds.put(R.id.fragment_recipe_detail_protein_value, 31);
        sViewsWithIds.put(R.id.fragment_recipe_detail_carbs_value, 32);
        sViewsWithIds.put(R.id.fragment_recipe_detail_fat_value, 33);
    }

    public final TextView fragmentRecipeDetailCaloriesValue;
    public final TextView fragmentRecipeDetailCarbsValue;
    public final LinearLayout fragmentRecipeDetailContainer;
    public final com.dradatro.android.runtasty.view.uielements.CircleImageView fragmentRecipeDetailCookingTime;
    public final TextView fragmentRecipeDetailDescription;
    public final com.dradatro.android.runtasty.view.uielements.CircleImageView fragmentRecipeDetailDifficulty;
    public final LinearLayout fragmentRecipeDetailDirections;
    public final TextView fragmentRecipeDetailDirectionsHeadline;
    public final TextView fragmentRecipeDetailFatValue;
    public final ImageButton fragmentRecipeDetailFavourite;
    public final ImageView fragmentRecipeDetailImage;
    public final RelativeLayout fragmentRecipeDetailImageContainer;
    public final ImageView fragmentRecipeDetailImageGradient;
    public final ImageView fragmentRecipeDetailImageGradientBottom;
    public final LinearLayout fragmentRecipeDetailIngredients;
    public final LinearLayout fragmentRecipeDetailLayoutContainer;
    public final LinearLayout fragmentRecipeDetailNutrition;
    public final LinearLayout fragmentRecipeDetailNutritionContainer;
    public final TextView fragmentRecipeDetailNutritionInfoUnit;
    public final com.google.android.flexbox.FlexboxLayout fragmentRecipeDetailNutritionOverview;
    public final TextView fragmentRecipeDetailNutritionOverviewCalories;
    public final TextView fragmentRecipeDetailNutritionOverviewCarbs;
    public final TextView fragmentRecipeDetailNutritionOverviewFat;
    public final TextView fragmentRecipeDetailNutritionOverviewProteins;
    public final TextView fragmentRecipeDetailProteinValue;
    public final com.dradatro.android.runtasty.view.uielements.CircleImageView fragmentRecipeDetailServings;
    public final com.dradatro.android.runtasty.view.uielements.DownloadProgressView fragmentRecipeDetailStartVideo;
    public final TextView fragmentRecipeDetailTag;
    public final RelativeLayout fragmentRecipeDetailTagGroup;
    public final RelativeLayout fragmentRecipeDetailTagGroupOverlay;
    public final TextView fragmentRecipeDetailTitle;
    /**
     * Nested binding for the included video layout; the constructor registers it as local field 0.
     */
    public final ViewVideoComponentBinding fragmentRecipeDetailVideoComponent;
    public final com.dradatro.android.runtasty.view.utils.WrapWidthTextView runtastyRecipeDetailNutritionFacts;
    /**
     * Container of the include. It is kept only so its binding tag can be cleared, and no accessor
     * exposes it.
     */
    private final RelativeLayout mboundView1;
    /**
     * Starts with all bits set, so hasPendingBindings already reports true before the
     * constructor's invalidateAll replaces the value with 0x2.
     */
    private long mDirtyFlags = -1;

    public ListItemRecipeDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields: only the nested video binding, which uses
        // localFieldId 0 in onFieldChange.
        super(bindingComponent, root, 1);
        // The count of 34 must match sIncludes and cover every slot number used below. Otherwise
        // an index such as 33 would fall outside the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds);
        this.fragmentRecipeDetailCaloriesValue = (TextView) bindings[30];
        this.fragmentRecipeDetailCarbsValue = (TextView) bindings[32];
        this.fragmentRecipeDetailContainer = (LinearLayout) bindings[10];
        this.fragmentRecipeDetailCookingTime = (com.dradatro.android.runtasty.view.uielements.CircleImageView) bindings[20];
        this.fragmentRecipeDetailDescription = (TextView) bindings[19];
        this.fragmentRecipeDetailDifficulty = (com.dradatro.android.runtasty.view.uielements.CircleImageView) bindings[22];
        this.fragmentRecipeDetailDirections = (LinearLayout) bindings[25];
        this.fragmentRecipeDetailDirectionsHeadline = (TextView) bindings[24];
        this.fragmentRecipeDetailFatValue = (TextView) bindings[33];
        this.fragmentRecipeDetailFavourite = (ImageButton) bindings[9];
        this.fragmentRecipeDetailImage = (ImageView) bindings[4];
        this.fragmentRecipeDetailImageContainer = (RelativeLayout) bindings[3];
        this.fragmentRecipeDetailImageGradient = (ImageView) bindings[5];
        this.fragmentRecipeDetailImageGradientBottom = (ImageView) bindings[6];
        this.fragmentRecipeDetailIngredients = (LinearLayout) bindings[23];
        this.fragmentRecipeDetailLayoutContainer = (LinearLayout) bindings[0];
        // Clears the binding tag that mapping relied on, leaving the root's tag slot free before
        // setRootTag records this binding on it.
        this.fragmentRecipeDetailLayoutContainer.setTag(null);
        this.fragmentRecipeDetailNutrition = (LinearLayout) bindings[26];
        this.fragmentRecipeDetailNutritionContainer = (LinearLayout) bindings[29];
        this.fragmentRecipeDetailNutritionInfoUnit = (TextView) bindings[28];
        this.fragmentRecipeDetailNutritionOverview = (com.google.android.flexbox.FlexboxLayout) bindings[12];
        this.fragmentRecipeDetailNutritionOverviewCalories = (TextView) bindings[13];
        this.fragmentRecipeDetailNutritionOverviewCarbs = (TextView) bindings[14];
        this.fragmentRecipeDetailNutritionOverviewFat = (TextView) bindings[16];
        this.fragmentRecipeDetailNutritionOverviewProteins = (TextView) bindings[15];
        this.fragmentRecipeDetailProteinValue = (TextView) bindings[31];
        this.fragmentRecipeDetailServings = (com.dradatro.android.runtasty.view.uielements.CircleImageView) bindings[21];
        this.fragmentRecipeDetailStartVideo = (com.dradatro.android.runtasty.view.uielements.DownloadProgressView) bindings[7];
        this.fragmentRecipeDetailTag = (TextView) bindings[8];
        this.fragmentRecipeDetailTagGroup = (RelativeLayout) bindings[17];
        this.fragmentRecipeDetailTagGroupOverlay = (RelativeLayout) bindings[18];
        this.fragmentRecipeDetailTitle = (TextView) bindings[11];
        this.fragmentRecipeDetailVideoComponent = (ViewVideoComponentBinding) bindings[2];
        // Links the nested binding to this one, so its changes arrive through onFieldChange and it
        // is rebound in this binding's passes.
        setContainedBinding(this.fragmentRecipeDetailVideoComponent);
        this.mboundView1 = (RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.runtastyRecipeDetailNutritionFacts = (com.dradatro.android.runtasty.view.utils.WrapWidthTextView) bindings[27];
        setRootTag(root);
        // Marks everything dirty and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR, so a pending 0x1 bit is replaced. The value is
            // still nonzero, so a pass stays pending.
            mDirtyFlags = 0x2L;
        }
        // Cascades the invalidation so the nested binding also rebinds in the next pass.
        fragmentRecipeDetailVideoComponent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only the local flags are read under the lock. The nested binding guards its own state in
        // its own hasPendingBindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A change pending only in the included layout still counts as pending here.
        if (fragmentRecipeDetailVideoComponent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every variableId is rejected by returning false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field, the nested video binding. Any other id returns
        // false and triggers no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeFragmentRecipeDetailVideoComponent((ViewVideoComponentBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFragmentRecipeDetailVideoComponent(ViewVideoComponentBinding FragmentRecipeDetailVideoComponent, int fieldId) {
        switch (fieldId) {
            // field id 0 marks a change of all fields
            case 0: {
                synchronized (this) {
                    // Sets bit 0x1 so hasPendingBindings sees the change. Returning true tells the
                    // framework a rebind is needed.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a change made during the pass sets
        // fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The only binding work is to run the nested video binding's pending bindings within this
        // same pass.
        executeBindingsOn(fragmentRecipeDetailVideoComponent);
    }

    /* flag mapping
        flag 0 (0x1L): fragmentRecipeDetailVideoComponent
        flag 1 (0x2L): null
    flag mapping end*/
    
    public static ListItemRecipeDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemRecipeDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout into root, attaching it only when attachToRoot is
        // true, and returns this binding type.
        return android.databinding.DataBindingUtil.<ListItemRecipeDetailBinding>inflate(inflater,
                com.dradatro.android.runtasty.R.layout.list_item_recipe_detail, root, attachToRoot, bindingComponent);
    }
    public static ListItemRecipeDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemRecipeDetailBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so layout params from a parent are not applied, then goes
        // through bind and its tag check.
        return bind(inflater.inflate(com.dradatro.android.runtasty.R.layout.list_item_recipe_detail, null, false),
                bindingComponent);
    }
    public static ListItemRecipeDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ListItemRecipeDetailBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from this layout carries this tag. A view from any other layout, or
        // one whose tag was cleared, throws a RuntimeException that names the tag it found.
        if (!"layout/list_item_recipe_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemRecipeDetailBinding(bindingComponent, view);
    }
}
