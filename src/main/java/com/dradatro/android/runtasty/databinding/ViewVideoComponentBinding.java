/*
 * Gives typed access to the video component layout's views: the video view, the play/pause button,
 * the progress container with its current-time and maximum-time labels, a gradient image and the
 * seek bar. ListItemRecipeDetailBinding embeds it through an include and drives its passes. It
 * declares no variables and observes no fields, so a single dirty bit only records that a pass is
 * pending, and executeBindings clears it without touching any view.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.view.videoplayer.FastVideoView;
import com.dradatro.android.runtasty.view.videoplayer.VideoProgressView;

public class ViewVideoComponentBinding extends ViewDataBinding {

    /**
     * The layout includes no other layouts, so there is no include table.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots 1 to 7. Slot 0, the root container, is found through its binding
        // tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.view_video_component_video_view, 1);
        sViewsWithIds.put(R.id.view_video_component_play_pause, 2);
        sViewsWithIds.put(R.id.view_video_component_controller_progress_container, 3);
        sViewsWithIds.put(R.id.view_video_component_controller_text_current, 4);
        sViewsWithIds.put(R.id.view_video_component_controller_time_text_max, 5);
        sViewsWithIds.put(R.id.view_video_controller_gradient, 6);
        sViewsWithIds.put(R.id.view_video_controller_seek_bar, 7);
    }

    public final RelativeLayout viewVideoComponentControllerProgressContainer;
    public final TextView viewVideoComponentControllerTextCurrent;
    public final TextView viewVideoComponentControllerTimeTextMax;
    public final ImageButton viewVideoComponentPlayPause;
    public final RelativeLayout viewVideoComponentVideoContainer;
    public final FastVideoView viewVideoComponentVideoView;
    public final ImageView viewVideoControllerGradient;
    public final VideoProgressView viewVideoControllerSeekBar;
    private long mDirtyFlags = -1;

    public ViewVideoComponentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, which matches the empty switch in onFieldChange.
        super(bindingComponent, root, 0);
        // Eight slots: the root plus the seven ids mapped above.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.viewVideoComponentControllerProgressContainer = (RelativeLayout) bindings[3];
        this.viewVideoComponentControllerTextCurrent = (TextView) bindings[4];
        this.viewVideoComponentControllerTimeTextMax = (TextView) bindings[5];
        this.viewVideoComponentPlayPause = (ImageButton) bindings[2];
        this.viewVideoComponentVideoContainer = (RelativeLayout) bindings[0];
        // Clears the root's binding tag after mapping so that setRootTag can store this binding on
        // it.
        this.viewVideoComponentVideoContainer.setTag(null);
        this.viewVideoComponentVideoView = (FastVideoView) bindings[1];
        this.viewVideoControllerGradient = (ImageView) bindings[6];
        this.viewVideoControllerSeekBar = (VideoProgressView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single flag bit 0x1 means a full rebind. It is set here and after construction,
            // and executeBindings clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's own flag decides the result, because there are no nested bindings.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id returns false.
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so every change notification returns false and no rebind is
        // requested.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clears the flag under the lock. After that, hasPendingBindings reports false until the
        // next invalidateAll.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    
    public static ViewVideoComponentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ViewVideoComponentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ViewVideoComponentBinding>inflate(inflater,
                com.dradatro.android.runtasty.R.layout.view_video_component, root, attachToRoot, bindingComponent);
    }
    public static ViewVideoComponentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ViewVideoComponentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks the root tag in bind.
        return bind(inflater.inflate(com.dradatro.android.runtasty.R.layout.view_video_component, null, false),
                bindingComponent);
    }
    public static ViewVideoComponentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ViewVideoComponentBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's tag throws a RuntimeException that includes the
        // tag it found, so a wrongly matched view fails right away.
        if (!"layout/view_video_component_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewVideoComponentBinding(bindingComponent, view);
    }
}
