/*
 * Binds a marketing-consent layout to a model and to an activity that handles button clicks. The
 * two setters each store their variable, set one dirty bit and request a rebind. executeBindings
 * later takes and clears the bits under the object lock and updates only the views whose inputs
 * changed. Bit 0x1 covers the activity, 0x2 the model and 0x4 a full invalidation, so mask 0x5
 * selects the click wiring and mask 0x6 selects the text, visibility and image. Two reusable
 * listener objects forward clicks to whichever activity was bound last.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dradatro.android.runtasty.lite.R;

public final class MarketingConsentBindingImpl extends MarketingConsentBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views without binding expressions are found by id; each value is the view's slot in the
        // bindings array, after slots 0 to 7, which are found through layout tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.guideline_end, 8);
        sViewsWithIds.put(R.id.guideline_start, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mRoot;
    @NonNull
    private final android.widget.TextView mTitle;
    // variables
    private PrimaryActionListener mPrimaryListener;private SecondaryActionListener mSecondaryListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x4 alone.
     */
    private long mDirtyFlags = -1L;

    public MarketingConsentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: indices 0 to 9 hold the root, the seven tagged views and the two guidelines.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MarketingConsentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the superclass expects, so the argument order must match
        // the superclass constructor, not the slot order.
        super(bindingComponent, root
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.support.constraint.Guideline) bindings[8]
            , (android.support.constraint.Guideline) bindings[9]
            , (StyledButton) bindings[5]
            , (RatioCropImageView) bindings[1]
            , (StyledButton) bindings[6]
            );
        // Clears the tags that mapBindings used to locate these views, leaving each view's tag
        // free afterwards.
        this.footer.setTag(null);
        this.description.setTag(null);
        this.title.setTag(null);
        this.mRoot = (android.widget.FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mTitle = (android.widget.TextView) bindings[2];
        this.mTitle.setTag(null);
        this.primaryButton.setTag(null);
        this.headerImage.setTag(null);
        this.secondaryButton.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty so the first binding pass fills every view.
        invalidateAll();
    }

    /**
     * Overwrites the flags rather than OR-ing into them; a pending 0x1 or 0x2 is dropped, but 0x4
     * matches both masks, so no work is lost.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * clickListener carries the activity and model carries the model; a value of the wrong type
     * throws ClassCastException at the cast, and an unknown id returns false and changes nothing.
     */
    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingIds.clickListener == variableId) {
            setActivity((com.dradatro.android.marketingconsent.MarketingConsentActivity) variable);
        }
        else if (BindingIds.model == variableId) {
            setModel((com.dradatro.android.marketingconsent.MarketingConsentModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setActivity(@Nullable com.dradatro.android.marketingconsent.MarketingConsentActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Raises a change for the clickListener property, then schedules executeBindings.
        notifyPropertyChanged(BindingIds.clickListener);
        super.requestRebind();
    }
    @Override
    public final void setModel(@Nullable com.dradatro.android.marketingconsent.MarketingConsentModel Model) {
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.model);
        super.requestRebind();
    }

    /**
     * No observable fields are tracked, so a field change never marks anything dirty.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        // Taking and zeroing the flags inside the lock means a setter called during the pass sets
        // a fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelTitle = null;
        int modelBackgroundResId = 0;
        java.lang.String modelPrimaryCtaLabel = null;
        PrimaryActionListener activityOnPrimaryActionClickedAndroidViewViewOnClickListener = null;
        java.lang.String modelDescription = null;
        java.lang.String modelSecondaryCtaLabel = null;
        java.lang.String modelFinePrint = null;
        com.dradatro.android.marketingconsent.MarketingConsentActivity activity = this.activity;
        boolean modelBulletsNotNull = false;
        SecondaryActionListener activityOnSecondaryActionClickedAndroidViewViewOnClickListener = null;
        java.util.List<java.lang.String> modelBullets = null;
        com.dradatro.android.marketingconsent.MarketingConsentModel model = this.model;

        // Only runs with a non-null activity; with a null activity both listener locals stay null,
        // and the buttons then receive null listeners, which removes click handling.
        if ((dirtyFlags & 0x5L) != 0 && activity != null) {
            PrimaryActionListener primaryListener;
            // Created on first use and kept, so later passes only swap the activity in value
            // instead of allocating.
            if (mPrimaryListener == null) {
                primaryListener = new PrimaryActionListener();
                mPrimaryListener = primaryListener;
            } else {
                primaryListener = mPrimaryListener;
            }
            primaryListener.value = activity;
                // read activity == null ? null : activity::onPrimaryActionClicked
            activityOnPrimaryActionClickedAndroidViewViewOnClickListener = ((activity) == (null)) ? (null) : (primaryListener);
            SecondaryActionListener secondaryListener;
            if (mSecondaryListener == null) {
                secondaryListener = new SecondaryActionListener();
                mSecondaryListener = secondaryListener;
            } else {
                secondaryListener = mSecondaryListener;
            }
            secondaryListener.value = activity;
                // read activity == null ? null : activity::onSecondaryActionClicked
            activityOnSecondaryActionClickedAndroidViewViewOnClickListener = ((activity) == (null)) ? (null) : (secondaryListener);
        }
        // Example: setModel alone leaves 0x2; 0x2 & 0x6 is nonzero but 0x2 & 0x5 is zero, so text
        // is refreshed while the click listeners stay as they were.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null model leaves every local at null or 0, which clears the texts and treats
                // the footer as having no bullets.
                if (model != null) {
                    // read model.title
                    modelTitle = model.title;
                    // read model.backgroundResId
                    modelBackgroundResId = model.backgroundResId;
                    // read model.primaryCtaLabel
                    modelPrimaryCtaLabel = model.primaryCtaLabel;
                    // read model.description
                    modelDescription = model.description;
                    // read model.secondaryCtaLabel
                    modelSecondaryCtaLabel = model.secondaryCtaLabel;
                    // read model.finePrint
                    modelFinePrint = model.finePrint;
                    // read model.bullets
                    modelBullets = model.bullets;
                }


                // read model.bullets != null
                modelBulletsNotNull = (modelBullets) != (null);
        }
        // Kept separate from the non-null check above so that a null activity still reaches here
        // and clears the listeners.
        if ((dirtyFlags & 0x5L) != 0) {

            this.primaryButton.setOnClickListener(activityOnPrimaryActionClickedAndroidViewViewOnClickListener);
            this.secondaryButton.setOnClickListener(activityOnSecondaryActionClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Visibility depends only on bullets being non-null; an empty list still counts as
            // present.
            BindingAdapters.bindVisibility(this.footer, modelBulletsNotNull);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.description, modelDescription);
            // The view held in title receives finePrint, while the view held in mTitle receives
            // the model's title.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, modelFinePrint);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mTitle, modelTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.primaryButton, modelPrimaryCtaLabel);
            // When the model is null this receives 0, and bindImageSrc is left to handle it.
            BindingAdapters.bindImageSrc(this.headerImage, modelBackgroundResId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryButton, modelSecondaryCtaLabel);
        }
    }
    // Listener Stub Implementations
    public static final class PrimaryActionListener implements android.view.View.OnClickListener{
        /**
         * Set in executeBindings before the listener is attached; the click is forwarded to this
         * activity's onPrimaryActionClicked with the clicked view.
         */
        com.dradatro.android.marketingconsent.MarketingConsentActivity value;
        @Override
        public final void onClick(android.view.View arg0) {
            this.value.onPrimaryActionClicked(arg0);
        }
    }
    /**
     * Same forwarding for onSecondaryActionClicked, created and updated together with the primary
     * listener.
     */
    public static final class SecondaryActionListener implements android.view.View.OnClickListener{
        com.dradatro.android.marketingconsent.MarketingConsentActivity value;
        @Override
        public final void onClick(android.view.View arg0) {
            this.value.onSecondaryActionClicked(arg0);
        }
    }
}
