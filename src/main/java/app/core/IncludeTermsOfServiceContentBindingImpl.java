/*
 * Binds the terms-of-service content layout: it locates its views once, then routes taps on the
 * accept button to the AcceptListener set as the view state. Setters and invalidateAll set bits in
 * dirtyFlags and request a rebind. executeBindings later reads and clears those bits, then
 * attaches or clears the button's click listener. A single AcceptClickListener is reused across
 * rebinds, and only its target is swapped.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradatro.android.login.R;

public final class IncludeTermsOfServiceContentBindingImpl extends IncludeTermsOfServiceContentBinding
{
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created lazily on the first binding with a non-null view state and reused after that, so a
     * rebind does not allocate a new click listener.
     */
    private AcceptClickListener acceptListener;
    /**
     * Bit 0x1 marks a changed view state and bit 0x2 a full invalidation; every read and write
     * happens under this object's lock.
     */
    private long dirtyFlags;
    
    static {
        // There are no included layouts. The lines below map layout ids to slots 2 to 7 of the
        // eight-entry view array; slots 0 and 1, the root content view and the accept button, are
        // not listed, and their tags are cleared in the constructor after mapping.
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.container, 2);
        IncludeTermsOfServiceContentBindingImpl.sViewsWithIds.put(R.id.divider, 3);
        IncludeTermsOfServiceContentBindingImpl.sViewsWithIds.put(R.id.acceptContainer, 4);
        IncludeTermsOfServiceContentBindingImpl.sViewsWithIds.put(R.id.left_guideline, 5);
        IncludeTermsOfServiceContentBindingImpl.sViewsWithIds.put(R.id.right_guideline, 6);
        IncludeTermsOfServiceContentBindingImpl.sViewsWithIds.put(R.id.disclaimer, 7);
    }
    
    public IncludeTermsOfServiceContentBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Scans the view tree once into an array of 8 views, indexed as in sViewsWithIds.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 8, IncludeTermsOfServiceContentBindingImpl.sIncludes, IncludeTermsOfServiceContentBindingImpl.sViewsWithIds));
    }
    
    private IncludeTermsOfServiceContentBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] array) {
        super(dataBindingComponent, view, (StyledButton)array[1], (ConstraintLayout)array[4], (FrameLayout)array[2], (android.view.View)array[0], (TextView)array[7], (View)array[3], (Guideline)array[5], (Guideline)array[6]);
        // -1 sets every bit, and invalidateAll right after narrows it to 0x2, which still passes
        // the 0x3 mask, so the first pass binds the listener.
        this.dirtyFlags = -1L;
        this.acceptButton.setTag((Object)null);
        this.content.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0L;
        // Takes and clears the flags under the lock, so a change made during this pass sets bits
        // again and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AcceptListener viewState = this.viewState;
        AcceptClickListener acceptClickListener = null;
        // Example: after setViewState the flags are 0x1, 0x1 & 0x3 is non-zero, and the shared
        // listener is pointed at the new view state.
        if ((0x3L & dirtyFlags) != 0x0L && viewState != null) {
            if (this.acceptListener == null) {
                acceptClickListener = (this.acceptListener = new AcceptClickListener());
            }
            else {
                acceptClickListener = this.acceptListener;
            }
            acceptClickListener.listener = viewState;
            if (viewState == null) {
                acceptClickListener = null;
            }
        }
        // With a null view state the listener stays null here, so the button's click listener is
        // removed.
        if ((0x3L & dirtyFlags) != 0x0L) {
            this.acceptButton.setOnClickListener((View.OnClickListener) acceptClickListener);
        }
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }
    
    @Override
    protected final boolean onFieldChange(final int n, final Object o, final int n2) {
        // No observable fields are tracked, so no field change ever requests a rebind.
        return false;
    }
    
    @Override
    public final boolean setVariable(final int n, @Nullable final Object o) {
        boolean b = true;
        // Only the clickListener variable id is accepted; any other id returns false and changes
        // nothing.
        if (DataBindingIds.clickListener != n) {
            b = false;
        }
        else {
            this.setViewState((AcceptListener) o);
        }
        return b;
    }
    
    @Override
    public final void setViewState(@Nullable final AcceptListener viewState) {
        this.viewState = viewState;
        synchronized (this) {
            // Marks only the view-state bit, so the next pass updates just the click listener.
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(DataBindingIds.clickListener);
        super.requestRebind();
    }
    
    public static final class AcceptClickListener implements View.OnClickListener
    {
        AcceptListener listener;
        
        @Override
        public final void onClick(final View view) {
            // Forwards the tap and the tapped view to the current AcceptListener.
            this.listener.onAcceptClicked(view);
        }
    }
}
