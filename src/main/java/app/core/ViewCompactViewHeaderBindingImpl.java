/*
 * Connects the header's button to a banner listener. The constructor creates one click handler
 * with this binding as its callback and source id 1, and executeBindings attaches that handler to
 * the button on a full refresh (bit 0x2). setCtaClickListener only stores the listener and marks
 * bit 0x1. Because _internalCallbackOnClick reads the field each time it is called, a listener set
 * later takes effect without reattaching the handler.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradatro.android.ui.components.R;

public final class ViewCompactViewHeaderBindingImpl extends ViewCompactViewHeaderBinding implements ClickHandler.Callback2 {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The root frame from slot 0, kept here because the base class has no field for it.
     */
    @NonNull
    private final FrameLayout container;
    private long mDirtyFlags = -1;

    static {
        // Only the title is found by id, at slot 2; the button (slot 1) and the root (slot 0) come
        // from binding tags.
        sViewsWithIds.put(R.id.title, 2);
    }

    public ViewCompactViewHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ViewCompactViewHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (StyledButton) bindings[1], (TextView) bindings[2]);
        this.button.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the handler already exists when the first
        // executeBindings attaches it.
        ctaClickHandler = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean mAspectGroupChanged = false;
        // The matching id casts the value to BannerBase; an unknown id returns false.
        if (BindingIds.ctaClickListener == variableId) {
            setCtaClickListener((BannerContract.BannerBase) variable);
            mAspectGroupChanged = true;
        }
        return mAspectGroupChanged;
    }

    @Override
    public void setCtaClickListener(@Nullable BannerContract.BannerBase ctaClickListener) {
        this.ctaClickListener = ctaClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(BindingIds.ctaClickListener);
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
        // Bit 0x1 alone is never tested here, so changing the listener does not touch the button;
        // the callback reads the current listener every time it runs.
        if ((dirtyFlags & 0x2L) != 0) {
            this.button.setOnClickListener(ctaClickHandler);
        }
    }

    @Nullable
    private final View.OnClickListener ctaClickHandler;
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean ctaClickListenerJavaLangObjectNull = false;
        BannerContract.BannerBase ctaClickListener = this.ctaClickListener;

        // With no listener set the call does nothing; otherwise it calls onCtaClicked on the
        // current listener.
        ctaClickListenerJavaLangObjectNull = (ctaClickListener) != (null);
        if (ctaClickListenerJavaLangObjectNull) {
            ctaClickListener.onCtaClicked();
        }
    }
}
