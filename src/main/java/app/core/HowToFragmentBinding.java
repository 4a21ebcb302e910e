/*
 * Binds the how-to layout, which includes a video component layout with its own binding. The
 * constructor resolves five slots, with the nested binding at slot 1, and hands them to
 * HowToBindingBase. Invalidation, pending checks and execution all reach into the video component
 * binding. A change reported on local field 0 sets bit 0 of mDirtyFlags.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.dradatro.android.runtasty.lite.R;

public final class HowToFragmentBinding extends HowToBindingBase  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Size 5 matches the slot count. The include is registered on slot 0, the root, and places
        // the video component layout's binding in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"view_video_component"},
            new int[] {1},
            new int[] {R.layout.view_video_component});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_how_to_content, 2);
        sViewsWithIds.put(R.id.fragment_how_to_gradient, 3);
        sViewsWithIds.put(R.id.view_video_component_stop, 4);
    }
    // bit 0: included video component changed, bit 1: full rebind pending
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final FrameLayout root;

    public HowToFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HowToFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (RecyclerView) bindings[2]
            , (android.view.View) bindings[3]
            , (app.core.VideoComponentBindingBase) bindings[1]
            , (android.widget.ImageButton) bindings[4]
            );
        // The field root shadows the constructor's View parameter: this line sets the field, while
        // setRootTag below receives the parameter.
        this.root = (android.widget.FrameLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The included binding keeps its own dirty state, so it is invalidated separately;
        // otherwise its views would not be rebound along with this one.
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
        if (videoComponent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the video component binding, the only observed field, matching
                // the count of 1 passed by the base class.
                return onChangeVideoComponent(fieldId);
        }
        return false;
    }
    private boolean onChangeVideoComponent(int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets the video component bit. Any other id returns false, so no
            // rebind is scheduled.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // This binding's flags are cleared first, and then the included binding runs any rebind it
        // has pending as part of this pass.
        executeBindingsOn(videoComponent);
    }
}
