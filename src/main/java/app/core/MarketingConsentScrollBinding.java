/*
 * Declares the view references and the bindable activity and model for a scrolling variant of the
 * marketing consent layout, which adds a ScrollView and views named as gradients above and below
 * it. MarketingConsentScrollBindingImpl passes the views in and implements both setters. Each
 * setter marks bindings dirty and requests a rebind, which applies the model's texts and header
 * image and the activity's click handlers.
 */
package app.core;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradatro.android.marketingconsent.MarketingConsentActivity;
import com.dradatro.android.marketingconsent.MarketingConsentModel;

public abstract class MarketingConsentScrollBinding extends ViewDataBinding {
    @NonNull
    public final View bottomGradient;
    @NonNull
    public final TextView description;
    @NonNull
    public final Guideline guidelineEnd;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final RatioCropImageView headerImage;
    @NonNull
    public final StyledButton primaryButton;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final StyledButton secondaryButton;
    @NonNull
    public final TextView title;
    @NonNull
    public final View topGradient;
    /**
     * Target that the primary and secondary button click handlers forward to.
     */
    @Bindable
    protected MarketingConsentActivity activity;
    /**
     * Supplies the title, the description, the header image and both button labels.
     */
    @Bindable
    protected MarketingConsentModel model;

    protected MarketingConsentScrollBinding(final DataBindingComponent dataBindingComponent, final View view, final View bottomGradient, final TextView description, final Guideline guidelineEnd, final Guideline guidelineStart, final RatioCropImageView headerImage, final StyledButton primaryButton, final ScrollView scrollView, final StyledButton secondaryButton, final TextView title, final View topGradient) {
        // Zero observed local fields, so only the setters trigger rebinding.
        super(dataBindingComponent, view, 0);
        this.bottomGradient = bottomGradient;
        this.description = description;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.headerImage = headerImage;
        this.primaryButton = primaryButton;
        this.scrollView = scrollView;
        this.secondaryButton = secondaryButton;
        this.title = title;
        this.topGradient = topGradient;
    }

    public abstract void setActivity(@Nullable final MarketingConsentActivity activity);

    public abstract void setModel(@Nullable final MarketingConsentModel model);
}
