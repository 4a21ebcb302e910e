/*
 * Binds a MarketingConsentModel and a MarketingConsentActivity to the scrolling consent layout
 * through dirty bits. The setters set bit 0x1 for the activity or 0x2 for the model and request a
 * rebind, and invalidateAll sets 0x4. executeBindings reads and clears the bits. It then refreshes
 * the texts and header image when mask 0x6 matches, and the click listeners when mask 0x5 matches.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradatro.android.login.R;

import com.dradatro.android.marketingconsent.MarketingConsentActivity;
import com.dradatro.android.marketingconsent.MarketingConsentModel;

public final class MarketingConsentScrollBindingImpl extends MarketingConsentScrollBinding {
    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    /**
     * Views without binding tags are located by id into slots 6 to 10.
     */
    @Nullable
    private static final SparseIntArray viewIdMap;
    /**
     * Reused across passes; only their activity field changes.
     */
    private PrimaryActionClickHandler primaryActionHandler;
    private SecondaryActionClickHandler secondaryActionHandler;
    private long dirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        (viewIdMap = new SparseIntArray()).put(R.id.scrollview, 6);
        MarketingConsentScrollBindingImpl.viewIdMap.put(R.id.topGradient, 7);
        MarketingConsentScrollBindingImpl.viewIdMap.put(R.id.bottomGradient, 8);
        MarketingConsentScrollBindingImpl.viewIdMap.put(R.id.guideline_end, 9);
        MarketingConsentScrollBindingImpl.viewIdMap.put(R.id.guideline_start, 10);
    }

    public MarketingConsentScrollBindingImpl(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // Eleven slots: 0 is the root, 1 to 5 are the tagged header image, title, description and
        // two buttons, and 6 to 10 are the views mapped by id.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 11, MarketingConsentScrollBindingImpl.includedLayouts, MarketingConsentScrollBindingImpl.viewIdMap));
    }

    private MarketingConsentScrollBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] bindings) {
        super(dataBindingComponent, view, (View)bindings[8], (TextView)bindings[3], (Guideline)bindings[9], (Guideline)bindings[10], (RatioCropImageView)bindings[1], (StyledButton)bindings[4], (ScrollView)bindings[6], (StyledButton)bindings[5], (TextView)bindings[2], (View)bindings[7]);
        // All bits are set until invalidateAll narrows them to 0x4.
        this.dirtyFlags = -1L;
        this.description.setTag((Object)null);
        this.headerImage.setTag((Object)null);
        (this.rootLayout = (ConstraintLayout)bindings[0]).setTag((Object)null);
        this.primaryButton.setTag((Object)null);
        this.secondaryButton.setTag((Object)null);
        this.title.setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 belongs to both masks, 0x5 and 0x6, so it forces every branch.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only the local bits matter, because this layout has no included bindings.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean handled = true;
        if (BindingIds.clickListener == variableId) {
            this.setActivity((MarketingConsentActivity)variable);
        }
        else if (BindingIds.model == variableId) {
            // A value of the wrong type throws ClassCastException. Null is accepted, and the next
            // pass then binds null texts and image resource id 0.
            this.setModel((MarketingConsentModel)variable);
        }
        else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setActivity(@Nullable final MarketingConsentActivity activity) {
        this.activity = activity;
        synchronized (this) {
            // When only 0x1 is set, 0x1 & 0x6 = 0, so the model views are left alone and only the
            // listeners are rebound.
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BindingIds.clickListener);
        super.requestRebind();
    }

    @Override
    public void setModel(@Nullable final MarketingConsentModel model) {
        this.model = model;
        synchronized (this) {
            // Bit 0x2 matches only mask 0x6.
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(BindingIds.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are registered, so there is nothing here to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Copy and clear under the lock, so a setter called during this pass marks the next pass
        // and its bit is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final MarketingConsentActivity activity = this.activity;
        PrimaryActionClickHandler primaryActionClickHandler = null;
        String description = null;
        String title = null;
        final MarketingConsentModel model = this.model;
        String secondaryButton = null;
        SecondaryActionClickHandler secondaryActionClickHandler = null;
        // With a null activity, both handlers stay null and the listeners below are cleared.
        if ((0x5L & dirtyFlags) != 0x0L && activity != null) {
            if (this.primaryActionHandler == null) {
                this.primaryActionHandler = new PrimaryActionClickHandler();
                primaryActionClickHandler = this.primaryActionHandler;
            }
            else {
                primaryActionClickHandler = this.primaryActionHandler;
            }
            // Stores the activity in the reused handler; the activity is non-null here, so the
            // handler is kept.
            primaryActionClickHandler = ((primaryActionClickHandler.activity = activity) == null) ? null : primaryActionClickHandler;
            if (this.secondaryActionHandler == null) {
                this.secondaryActionHandler = new SecondaryActionClickHandler();
                secondaryActionClickHandler = this.secondaryActionHandler;
            }
            else {
                secondaryActionClickHandler = this.secondaryActionHandler;
            }
            secondaryActionClickHandler = ((secondaryActionClickHandler.activity = activity) == null) ? null : secondaryActionClickHandler;
        }
        // Defaults that apply when the model is null: the texts stay null and the image resource
        // id stays 0.
        int backgroundResId = 0;
        String primaryCtaLabel = null;
        if ((0x6L & dirtyFlags) != 0x0L && model != null) {
            backgroundResId = model.backgroundResId;
            primaryCtaLabel = model.primaryCtaLabel;
            description = model.description;
            title = model.title;
            secondaryButton = model.secondaryCtaLabel;
        }
        if ((0x6L & dirtyFlags) != 0x0L) {
            // The description goes through the HTML text adapter, while the title and button
            // labels are set as plain text.
            BindingAdapters.bindHtmlText(this.description, description);
            BindingAdapters.bindImageSrc(this.headerImage, backgroundResId);
            TextViewBindingAdapter.setText(this.primaryButton, primaryCtaLabel);
            TextViewBindingAdapter.setText(this.secondaryButton, (CharSequence)secondaryButton);
            TextViewBindingAdapter.setText(this.title, (CharSequence)title);
        }
        if ((0x5L & dirtyFlags) != 0x0L) {
            this.primaryButton.setOnClickListener((View.OnClickListener)primaryActionClickHandler);
            this.secondaryButton.setOnClickListener((View.OnClickListener)secondaryActionClickHandler);
        }
    }

    /**
     * Static holder of the activity. onClick forwards to its secondary-action callback and relies
     * on activity having been set before the handler is installed.
     */
    public static final class SecondaryActionClickHandler implements View.OnClickListener {
        MarketingConsentActivity activity;

        @Override
        public final void onClick(final View view) {
            this.activity.onSecondaryActionClicked(view);
        }
    }

    /**
     * Same pattern as above, for the primary action.
     */
    public static final class PrimaryActionClickHandler implements View.OnClickListener {
        MarketingConsentActivity activity;

        @Override
        public final void onClick(final View view) {
            this.activity.onPrimaryActionClicked(view);
        }
    }
}
