/*
 * Binds the fragment_favourite_list layout to public fields. The layout is a LinearLayout root
 * holding a RecyclerView of favourites, an empty-state LinearLayout, a body TextView and a button.
 * The class only looks these views up, because no variables or expressions are bound here. The
 * factories route through bind or DataBindingUtil to the constructor, which fills the fields from
 * the mapBindings array and queues a first rebind.
 */
package com.dradatro.android.runtasty.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.runtasty.R;

public class FragmentFavouriteListBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout fragmentFavouriteEmptyState;
    public final TextView fragmentFavouriteEmptyStateBody;
    public final RecyclerView fragmentFavouriteListFavourites;
    public final Button fragmentFavouriteRecipe;
    private long mDirtyFlags;
    private final LinearLayout mboundView0;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These entries fix the slots: the list is 1, the empty-state container 2, the body text 3
        // and the button 4. The constructor casts use the same numbers, and slot 0 is the root.
        sViewsWithIds.put(R.id.fragment_favourite_list_favourites, 1);
        sViewsWithIds.put(R.id.fragment_favourite_empty_state, 2);
        sViewsWithIds.put(R.id.fragment_favourite_empty_state_body, 3);
        sViewsWithIds.put(R.id.fragment_favourite_recipe, 4);
    }

    public FragmentFavouriteListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits are set, so a fresh binding reports pending work before anything else runs.
        this.mDirtyFlags = -1;
        // 5 is the root plus the 4 mapped ids; adding another id above means raising this count
        // too.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.fragmentFavouriteEmptyState = (LinearLayout) bindings[2];
        this.fragmentFavouriteEmptyStateBody = (TextView) bindings[3];
        this.fragmentFavouriteListFavourites = (RecyclerView) bindings[1];
        this.fragmentFavouriteRecipe = (Button) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public boolean hasPendingBindings() {
        boolean z = true;
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                z = false;
            }
        }
        return z;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, Object object) {
        return false;
    }

    /**
     * Reads the flags into a local and zeroes them under the lock, after which hasPendingBindings
     * returns false; no view is touched because nothing is bound.
     */
    protected void executeBindings() {
        synchronized (this) {
            long j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    public static FragmentFavouriteListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentFavouriteListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentFavouriteListBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_favourite_list, root, attachToRoot, bindingComponent);
    }

    public static FragmentFavouriteListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentFavouriteListBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then checks the layout tag through bind.
        return bind(inflater.inflate(R.layout.fragment_favourite_list, null, false), bindingComponent);
    }

    public static FragmentFavouriteListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentFavouriteListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag string is accepted; anything else, including a
        // null tag, throws with the tag in the message.
        if ("layout/fragment_favourite_list_0".equals(view.getTag())) {
            return new FragmentFavouriteListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
