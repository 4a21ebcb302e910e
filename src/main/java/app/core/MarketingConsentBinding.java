/*
 * Declares the view references and two bindable variables, the consent activity and its model, for
 * the non-scrolling marketing consent layout. A concrete subclass supplies the views through the
 * constructor and must implement both setters.
 */
package app.core;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.TextView;

import com.dradatro.android.marketingconsent.MarketingConsentActivity;
import com.dradatro.android.marketingconsent.MarketingConsentModel;

public abstract class MarketingConsentBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View footer;
    @NonNull
    public final TextView description;
    @NonNull
    public final TextView title;
    @NonNull
    public final Guideline guidelineEnd;
    @NonNull
    public final Guideline guidelineStart;
    @NonNull
    public final StyledButton primaryButton;
    @NonNull
    public final RatioCropImageView headerImage;
    @NonNull
    public final StyledButton secondaryButton;
    /**
     * Both bindable variables stay null until their setters run.
     */
    @Bindable
    protected MarketingConsentActivity activity;
    @Bindable
    protected MarketingConsentModel model;

    protected MarketingConsentBinding(final DataBindingComponent dataBindingComponent, final View view, final android.view.View footer, final TextView description, final TextView title, final Guideline guidelineEnd, final Guideline guidelineStart, final StyledButton primaryButton, final RatioCropImageView headerImage, final StyledButton secondaryButton) {
        // Zero observed local fields, so changes reach this binding only through the setters and
        // never through observable objects.
        super(dataBindingComponent, view, 0);
        this.footer = footer;
        this.description = description;
        this.title = title;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.primaryButton = primaryButton;
        this.headerImage = headerImage;
        this.secondaryButton = secondaryButton;
    }

    public abstract void setActivity(@Nullable final MarketingConsentActivity activity);

    public abstract void setModel(@Nullable final MarketingConsentModel model);
}
