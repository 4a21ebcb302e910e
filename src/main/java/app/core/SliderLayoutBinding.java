/*
 * Binds a slider layout's views to typed fields and binds no variables. The public constructor
 * maps the inflated tree into six slots, and the private one hands those slots to
 * SliderLayoutBindingBase. The dirty-flag methods only track whether a rebind is pending, and
 * since executeBindings writes nothing to the views, a rebind just clears mDirtyFlags.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dradatro.android.runtasty.lite.R;

import com.dradatro.android.ui.components.slider.RtSlider;

public final class SliderLayoutBinding extends SliderLayoutBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each child view id to its slot in the bindings array. Slot 0 is taken by the root,
        // so the five ids fill slots 1 through 5.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.slider_value, 1);
        sViewsWithIds.put(R.id.slider_annotation_line, 2);
        sViewsWithIds.put(R.id.slider, 3);
        sViewsWithIds.put(R.id.slider_annotation_value, 4);
        sViewsWithIds.put(R.id.slider_value_description, 5);
    }
    @SuppressWarnings("unused")
    private long mDirtyFlags = -1L;

    public SliderLayoutBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is the slot count: the root layout plus the five ids listed above. The resulting array
        // feeds the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SliderLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers come from sViewsWithIds. For example, R.id.slider was put at 3, so
        // bindings[3] becomes the RtSlider field and bindings[1] becomes sliderValue.
        super(bindingComponent, root, (android.support.constraint.ConstraintLayout) bindings[0]
            , (RtSlider) bindings[3]
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        this.rootLayout.setTag(null);
        // Clearing the root layout's tag first and then setting the binding's own root tag ties
        // the root view to this binding. invalidateAll then schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag this layout uses, and it stands for a full rebind.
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
