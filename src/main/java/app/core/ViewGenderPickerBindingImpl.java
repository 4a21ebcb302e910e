/*
 * Routes taps on the male and female containers to the matching methods of a GenderPickerView.
 * setClickListener stores the view, sets dirty bit 0x1 and requests a rebind, while invalidateAll
 * sets bit 0x2. executeBindings clears the dirty word under the lock, fills two reusable handlers
 * with the current listener and attaches them, or detaches both when no listener is set. The
 * layout has several root views, so construction works on a root array.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.ui.components.R;

public final class ViewGenderPickerBindingImpl extends ViewGenderPickerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.male_icon, 3);
        sViewsWithIds.put(R.id.male_caption, 4);
        sViewsWithIds.put(R.id.female_icon, 5);
        // Icons and captions are found by id in slots 3 to 6; the containers (0 male, 1 female)
        // and the error line (2) come from binding tags, which the constructor clears.
        sViewsWithIds.put(R.id.female_caption, 6);
    }

    private long mDirtyFlags = -1;

    public ViewGenderPickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Seven slots: the highest index used, 6, plus one.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 7, sIncludes, sViewsWithIds));
    }

    private ViewGenderPickerBindingImpl(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The first root is given to the base class, and setRootTag below tags every root in the
        // array.
        super(bindingComponent, roots[0]
                , (RatioCropImageView) bindings[2]
                , (TextView) bindings[6]
                , (LinearLayout) bindings[1]
                , (ImageView) bindings[5]
                , (TextView) bindings[4]
                , (LinearLayout) bindings[0]
                , (ImageView) bindings[3]
        );
        this.errorLine.setTag(null);
        this.femaleContainer.setTag(null);
        this.maleContainer.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean mAspectGroupChanged = false;
        // Only the clickListener id is accepted, and its value is cast to GenderPickerView; other
        // ids return false.
        if (DataBindingIds3.clickListener == variableId) {
            setClickListener((GenderPickerView) variable);
            mAspectGroupChanged = true;
        }
        return mAspectGroupChanged;
    }

    @Override
    public void setClickListener(@Nullable GenderPickerView clickListener) {
        this.clickListenerValue = clickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(DataBindingIds3.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GenderPickerView clickListenerValue = this.clickListenerValue;
        View.OnClickListener maleHandlerAndRClickListener = null;
        View.OnClickListener femaleHandlerAndRClickListener = null;
        // The handlers are built on the first bind that has a listener and reused after that; each
        // later rebind only replaces their listener field.
        if ((dirtyFlags & 0x3L) != 0 && clickListenerValue != null) {
            if (femaleHandler == null) {
                femaleHandler = new FemaleClickHandler();
            }
            // The assignment yields the listener already checked as non-null, so this always picks
            // the handler itself.
            femaleHandlerAndRClickListener = (femaleHandler.listener = clickListenerValue) == null ? null : femaleHandler;

            if (maleHandler == null) {
                maleHandler = new MaleClickHandler();
            }
            maleHandlerAndRClickListener = (maleHandler.listener = clickListenerValue) == null ? null : maleHandler;
        }
        // Runs even when the listener is null, in which case both locals stay null and both
        // containers lose their click listeners. For example, setClickListener(null) sets bit 0x1,
        // skips the block above and clears both listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            this.femaleContainer.setOnClickListener(femaleHandlerAndRClickListener);
            this.maleContainer.setOnClickListener(maleHandlerAndRClickListener);
        }
    }

    /**
     * Created in executeBindings when first needed and kept for the life of the binding.
     */
    private MaleClickHandler maleHandler;
    private FemaleClickHandler femaleHandler;

    /**
     * Passes a click, with its view, to onMaleClicked on the listener the binding last assigned.
     */
    public static final class MaleClickHandler implements View.OnClickListener {
        GenderPickerView listener;

        @Override
        public void onClick(View v) {
            listener.onMaleClicked(v);
        }
    }

    /**
     * Works like the male handler but calls onFemaleClicked.
     */
    public static final class FemaleClickHandler implements View.OnClickListener {
        GenderPickerView listener;

        @Override
        public void onClick(View v) {
            listener.onFemaleClicked(v);
        }
    }
}
