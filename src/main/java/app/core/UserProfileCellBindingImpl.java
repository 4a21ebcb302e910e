/*
 * Binding for the profile cell layout that maps the layout's views into five slots and passes them
 * to UserProfileCellBinding. It has no variables or observable fields, so its binding pass only
 * clears the pending flag.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradatro.android.runtasty.lite.R;

public final class UserProfileCellBindingImpl extends UserProfileCellBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap;
    /**
     * Starts with every bit set, so a new binding reports pending bindings until executeBindings
     * clears it.
     */
    private long pendingFlags = -1;

    static {
        // Slot 0 is the root frame; these ids fill slots 1 to 4 of the array that mapBindings
        // returns.
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.icon, 1);
        viewIdMap.put(R.id.premium_badge, 2);
        viewIdMap.put(R.id.title, 3);
        viewIdMap.put(R.id.text, 4);
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted, and nothing is stored.
        return true;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.pendingFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.pendingFlags = 0;
        }
    }

    public UserProfileCellBindingImpl(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 5, includes, viewIdMap));
    }

    private UserProfileCellBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slot 3 holds R.id.title and slot 4 holds R.id.text, so the text view argument takes
        // objArr[4] and the title view takes objArr[3].
        super(dataBindingComponent, view, (FrameLayout) objArr[0], (RatioCropImageView) objArr[1], (RatioCropImageView) objArr[2], (TextView) objArr[4], (TextView) objArr[3]);
        this.cellFrame.setTag(null);
        setRootTag(view);
        // Sets pendingFlags to 1 and requests a rebind.
        invalidateAll();
    }
}
