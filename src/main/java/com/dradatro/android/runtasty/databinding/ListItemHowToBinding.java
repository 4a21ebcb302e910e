/*
 * Holds typed references to the views of the list_item_how_to layout, including the binding of an
 * embedded view_video_component layout, and passes invalidation and rebinding on to that inner
 * binding. The constructor walks the inflated tree once through mapBindings into a nine-slot array
 * and casts each slot to its field. Dirty bits in mDirtyFlags, guarded by synchronizing on the
 * instance, record whether a rebind is pending; executeBindings clears them and runs the inner
 * binding. Instances come from the inflate or bind factory methods, and bind rejects views whose
 * tag does not name this layout.
 */
package com.dradatro.android.runtasty.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradatro.android.runtasty.view.uielements.DownloadProgressView;

public class ListItemHowToBinding extends ViewDataBinding {
    
    /**
     * Describes the one include in this layout: under the root (slot 0) sits view_video_component,
     * whose binding goes to slot 1 of the nine-slot array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    
    /**
     * Maps view resource ids to array slots 2 through 8; slot 0 is the root and slot 1 the
     * included binding.
     */
    private static final SparseIntArray sViewsWithIds;
    
    public final RelativeLayout flistItemHowToImageContainer;
    
    public final RelativeLayout listItemHowToControlElementsLayout;
    
    public final ImageView listItemHowToGradient;
    
    public final ImageView listItemHowToImage;
    
    public final DownloadProgressView listItemHowToPlayVideo;
    
    public final TextView listItemHowToTag;
    
    public final TextView listItemHowToTitle;
    
    public final ViewVideoComponentBinding listItemHowToVideoComponent;
    
    private final RelativeLayout mboundView0;
    
    /**
     * Bit 0x1 marks a change reported by the included binding and 0x2 a full invalidation; the
     * initial -1 sets every bit until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1;
    
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"view_video_component"},
            new int[] {1},
            new int[] {com.dradatro.android.runtasty.R.layout.view_video_component});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.dradatro.android.runtasty.R.id.flist_item_how_to_image_container, 2);
        sViewsWithIds.put(com.dradatro.android.runtasty.R.id.list_item_how_to_image, 3);
        sViewsWithIds.put(com.dradatro.android.runtasty.R.id.list_item_how_to_gradient, 4);
        sViewsWithIds.put(com.dradatro.android.runtasty.R.id.list_item_how_to_play_video, 5);
        sViewsWithIds.put(com.dradatro.android.runtasty.R.id.list_item_how_to_control_elements_layout, 6);
        sViewsWithIds.put(com.dradatro.android.runtasty.R.id.list_item_how_to_tag, 7);
        sViewsWithIds.put(com.dradatro.android.runtasty.R.id.list_item_how_to_title, 8);
    }
    
    public ListItemHowToBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observed local fields: the included binding, which onFieldChange
        // sees as local id 0.
        super(bindingComponent, root, 1);
        // The 9 matches the slot indexes 0 to 8 read below, and sIncludes makes slot 1 hold a
        // ViewVideoComponentBinding rather than a plain view.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.flistItemHowToImageContainer = ((RelativeLayout) bindings[2]);
        this.listItemHowToControlElementsLayout = ((RelativeLayout) bindings[6]);
        this.listItemHowToGradient = ((ImageView) bindings[4]);
        this.listItemHowToImage = ((ImageView) bindings[3]);
        this.listItemHowToPlayVideo = ((DownloadProgressView) bindings[5]);
        this.listItemHowToTag = ((TextView) bindings[7]);
        this.listItemHowToTitle = ((TextView) bindings[8]);
        this.listItemHowToVideoComponent = ((ViewVideoComponentBinding) bindings[1]);
        // Registers the included binding as contained by this one, so the two are bound together.
        this.setContainedBinding(this.listItemHowToVideoComponent);
        this.mboundView0 = ((RelativeLayout) bindings[0]);
        // Clears the layout marker tag that bind checked on the root; setRootTag then attaches
        // this binding to the root view.
        this.mboundView0.setTag(null);
        this.setRootTag(root);
        // Sets the dirty bits and requests a first rebind so the views are bound before first use.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 change bit is replaced by the
            // full-invalidation bit.
            mDirtyFlags = 0x2L;
        }
        // Invalidates the included binding too, so a full rebind reaches its views.
        listItemHowToVideoComponent.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, so the result is true if
        // either binding still has bindings to run.
        if (listItemHowToVideoComponent.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared for this layout, so every id is rejected with false and
        // nothing is stored.
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included video component binding; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeListItemHowToVideoComponent((ViewVideoComponentBinding) object, fieldId);
        }
        return false;
    }
    
    private boolean onChangeListItemHowToVideoComponent(ViewVideoComponentBinding ListItemHowToVideoComponent, int fieldId) {
        switch (fieldId) {
            // Only field id 0 from the inner binding sets the 0x1 bit and returns true, asking for
            // a rebind; every other field id is ignored.
            case 0 : {
                synchronized (this) {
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
        synchronized (this) {
            // Copies and clears the flags under the lock, so changes that arrive while bindings
            // run set fresh bits and cause another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The outer layout has no expressions of its own; the only work is running the included
        // binding's pending bindings.
        executeBindingsOn(listItemHowToVideoComponent);
    }
    
    public static ListItemHowToBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    public static ListItemHowToBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates with the given parent, so layout params come from it even when attachToRoot is
        // false.
        return DataBindingUtil.<ListItemHowToBinding>inflate(inflater, com.dradatro.android.runtasty.R.layout.list_item_how_to, root, attachToRoot, bindingComponent);
    }
    
    public static ListItemHowToBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    public static ListItemHowToBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through bind for the tag check.
        return bind(inflater.inflate(com.dradatro.android.runtasty.R.layout.list_item_how_to, null, false), bindingComponent);
    }
    
    public static ListItemHowToBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    
    public static ListItemHowToBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout's marker; a view from any other layout throws
        // RuntimeException instead of being cast to the wrong views.
        if (!"layout/list_item_how_to_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListItemHowToBinding(bindingComponent, view);
    }
}
