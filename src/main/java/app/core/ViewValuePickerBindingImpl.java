/*
 * Pushes the value picker's title, value, error text and error visibility into its views. Each
 * setter stores its input, sets one dirty bit (0x1 error shown, 0x2 value, 0x4 title, 0x8 error
 * text) and requests a rebind, while invalidateAll sets 0x10. executeBindings takes and clears the
 * flags under the lock. It then updates each view only when that view's own bit or the full-rebind
 * bit 0x10 is set.
 */
package app.core;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public final class ViewValuePickerBindingImpl extends ViewValuePickerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @SuppressWarnings("unused")
    private long mDirtyFlags = -1L;

    public ViewValuePickerBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 4, sIncludes, sViewsWithIds));
    }
    private ViewValuePickerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The slots map titleView to 0, valueView to 1, divider to 2 and errorView to 3.
        super(bindingComponent, roots[0], (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        this.divider.setTag(null);
        this.errorView.setTag(null);
        this.titleView.setTag(null);
        this.valueView.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask tested in executeBindings, so it refreshes all the
                // bound views in one pass.
                mDirtyFlags = 0x10L;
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
        // An unknown id returns false, and a value of the wrong type for a known id fails at the
        // cast.
        if (BindingIds.isErrorShown == variableId) {
            setErrorShown((java.lang.Boolean) variable);
        }
        else if (BindingIds.value == variableId) {
            setValue((java.lang.String) variable);
        }
        else if (BindingIds.title == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (BindingIds.errorText == variableId) {
            setErrorText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setErrorShown(@Nullable Boolean isErrorShown) {
        this.isErrorShown = isErrorShown;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.isErrorShown);
        super.requestRebind();
    }
    @Override
    public void setValue(@Nullable String value) {
        this.mValue = value;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.value);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.title);
        super.requestRebind();
    }
    @Override
    public void setErrorText(@Nullable String errorText) {
        this.errorText = errorText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BindingIds.errorText);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the flags out under the lock means that a setter racing with this pass sets its
        // bit for the next pass, rather than having it cleared without being applied.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // All four inputs are read up front, but each is applied only when its mask matches below.
        java.lang.Boolean isErrorShown = this.isErrorShown;
        java.lang.String value = this.mValue;
        java.lang.String title = this.mTitle;
        boolean isErrorShownGetIsErrorShown = false;
        java.lang.String errorText = this.errorText;

        // Mask 0x11 means error-shown or a full rebind. safeUnbox turns a null Boolean into false,
        // so a null value hides errorView.
        if ((dirtyFlags & 0x11L) != 0) {
                // read isErrorShown.booleanValue()
                isErrorShownGetIsErrorShown = android.databinding.ViewDataBinding.safeUnbox(isErrorShown);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The error text and its visibility are updated independently, so the text can change
            // while the view stays GONE.
            TextViewBindingAdapter.setText(this.errorView, errorText);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.errorView.setVisibility((isErrorShownGetIsErrorShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // For example, after only setTitle the flags are 0x4, so 0x14 matches and titleView
        // updates, while 0x18, 0x11 and 0x12 do not match.
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.valueView, value);
        }
    }
}
