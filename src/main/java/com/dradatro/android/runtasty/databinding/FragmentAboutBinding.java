/*
 * Gives typed fields for the views in the fragment_about layout, which has no bound variables.
 * sViewsWithIds maps each view id to a slot number, mapBindings gathers the views into an array by
 * slot, and the constructor casts each slot into its field. The root ScrollView sits in slot 0 and
 * is held privately, not exposed. The inflate overloads lead either to DataBindingUtil or to bind,
 * which checks the root's tag before the constructor runs.
 */
package com.dradatro.android.runtasty.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.runtasty.R;

public class FragmentAboutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is the root; the eight ids here take slots 1 to 8, in the order the constructor reads
     * them back.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.fragment_preference_about_logo, 1);
        sViewsWithIds.put(R.id.fragment_preference_about_version, 2);
        sViewsWithIds.put(R.id.fragment_preference_about_concept_design_development, 3);
        sViewsWithIds.put(R.id.fragment_preference_about_support_divider, 4);
        sViewsWithIds.put(R.id.fragment_preference_about_help_url, 5);
        sViewsWithIds.put(R.id.fragment_preference_about_dradatro_is, 6);
        sViewsWithIds.put(R.id.fragment_preference_about_dradatro_is_divider, 7);
        sViewsWithIds.put(R.id.fragment_preference_about_visit_dradatro, 8);
    }
    public final android.widget.TextView fragmentPreferenceAboutConceptDesignDevelopment;
    public final android.widget.TextView fragmentPreferenceAboutHelpUrl;
    public final android.widget.ImageView fragmentPreferenceAboutLogo;
    public final android.widget.TextView fragmentPreferenceAboutDradatroIs;
    public final android.view.View fragmentPreferenceAboutDradatroIsDivider;
    public final android.view.View fragmentPreferenceAboutSupportDivider;
    public final android.widget.TextView fragmentPreferenceAboutVersion;
    public final android.widget.TextView fragmentPreferenceAboutVisitDradatro;
    /**
     * The root ScrollView, kept only so its tag can be cleared; callers reach the root through the
     * base binding.
     */
    private final android.widget.ScrollView mboundView0;

    public FragmentAboutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 9 slots: the root plus the eight ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.fragmentPreferenceAboutConceptDesignDevelopment = (android.widget.TextView) bindings[3];
        this.fragmentPreferenceAboutHelpUrl = (android.widget.TextView) bindings[5];
        this.fragmentPreferenceAboutLogo = (android.widget.ImageView) bindings[1];
        this.fragmentPreferenceAboutDradatroIs = (android.widget.TextView) bindings[6];
        this.fragmentPreferenceAboutDradatroIsDivider = (android.view.View) bindings[7];
        this.fragmentPreferenceAboutSupportDivider = (android.view.View) bindings[4];
        this.fragmentPreferenceAboutVersion = (android.widget.TextView) bindings[2];
        this.fragmentPreferenceAboutVisitDradatro = (android.widget.TextView) bindings[8];
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clears the layout tag that bind has already checked on the root.
        this.mboundView0.setTag(null);
        // Links this binding to the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One flag bit suffices since no expressions are bound.
                mDirtyFlags = 0x1L;
        }
        // Schedules a binding pass that ends in executeBindings.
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
    public boolean setVariable(int variableId, Object variable)  {
        // false tells callers no variable with this id exists here.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Swaps the flags to zero under the lock so hasPendingBindings turns false; the layout
            // has no expressions to evaluate.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits set until the constructor's invalidateAll lowers it to 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static FragmentAboutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAboutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FragmentAboutBinding)DataBindingUtil.<FragmentAboutBinding>inflate(inflater, R.layout.fragment_about, root, attachToRoot, bindingComponent);
    }
    public static FragmentAboutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAboutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through the same tag check as a direct bind.
        return bind(inflater.inflate(R.layout.fragment_about, null, false), bindingComponent);
    }
    public static FragmentAboutBinding bind(View view)  {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAboutBinding bind(View view, DataBindingComponent bindingComponent)  {
        // Rejects views whose tag shows they were not inflated from fragment_about, naming the tag
        // actually found.
        if (!"layout/fragment_about_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAboutBinding(bindingComponent, view);
    }
}
