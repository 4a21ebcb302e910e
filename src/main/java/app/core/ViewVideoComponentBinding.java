/*
 * Concrete binding for view_video_component; it has no variables or expressions. Seven view ids
 * map to slots 1 to 7, and mapBindings fills an 8-slot array with the root at slot 0. The private
 * constructor passes the slots to VideoComponentBindingBase in that class's parameter order. One
 * dirty-flag word tracks pending work: invalidateAll sets it, hasPendingBindings tests it and
 * executeBindings clears it. When this layout is included in the recipe detail binding, that
 * parent triggers these calls.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public final class ViewVideoComponentBinding extends app.core.VideoComponentBindingBase {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds =
                new android.util.SparseIntArray();
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.view_video_component_video_view, 1);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.view_video_component_play_pause, 2);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.view_video_component_controller_progress_container, 3);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.view_video_component_controller_text_current, 4);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.view_video_component_controller_time_text_max, 5);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.view_video_controller_gradient, 6);
        sViewsWithIds.put(com.dradatro.android.runtasty.lite.R.id.view_video_controller_seek_bar, 7);
    }
    /**
     * The starting -1 keeps the binding pending until the constructor's invalidateAll narrows it
     * to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ViewVideoComponentBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the highest slot, 7, plus one; adding a view id means raising it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewVideoComponentBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to fit the base constructor. For example, slot 3, the progress
        // container, goes first, and slot 0, the root, goes fifth.
        super(bindingComponent, root
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (app.core.RecipeVideoView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (app.core.ChapterSeekBar) bindings[7]
            );
        // The layout's tag is cleared from the root before setRootTag attaches this binding to it.
        videoComponentRoot.setTag(null);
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

    @Override
    public boolean setVariable(int variableId, @Nullable java.lang.Object variable) {
        // No variables exist, so every id is reported as set and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        // Clearing the flags is the only work here, because the layout has no expressions to
        // evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
