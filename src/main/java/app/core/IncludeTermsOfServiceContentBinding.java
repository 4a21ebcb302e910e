/*
 * Abstract base that holds the views of the terms-of-service content layout and its one bindable
 * variable, viewState. A subclass maps the views and passes them to the constructor, which stores
 * them in the public fields. That subclass also implements setViewState so that a new value marks
 * the binding dirty and requests a rebind; getViewState only reads the field back.
 */
package app.core;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Base of the include_terms_of_service_content binding (IncludeTermsOfServiceContentBindingImpl): the terms
 * container, the disclaimer and the accept button, whose click goes to viewState.
 */
public abstract class IncludeTermsOfServiceContentBinding extends ViewDataBinding {
    @NonNull
    public final StyledButton acceptButton;
    @NonNull
    public final ConstraintLayout acceptContainer;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final View content;
    @NonNull
    public final TextView disclaimer;
    @NonNull
    public final View divider;
    @NonNull
    public final Guideline leftGuideline;
    @NonNull
    public final Guideline rightGuideline;
    /**
     * This field is protected so that the subclass can write it directly in setViewState before it
     * marks the binding dirty.
     */
    @Bindable
    protected AcceptListener viewState;

    /**
     * The 0 passed to super tells ViewDataBinding that this binding has no observable local fields
     * to track.
     */
    protected IncludeTermsOfServiceContentBinding(DataBindingComponent bindingComponent, View root, StyledButton acceptButton,
            ConstraintLayout acceptContainer, FrameLayout container, View content, TextView disclaimer, View divider,
            Guideline leftGuideline, Guideline rightGuideline) {
        super(bindingComponent, root, 0);
        this.acceptButton = acceptButton;
        this.acceptContainer = acceptContainer;
        this.container = container;
        this.content = content;
        this.disclaimer = disclaimer;
        this.divider = divider;
        this.leftGuideline = leftGuideline;
        this.rightGuideline = rightGuideline;
    }

    /**
     * In the shown subclass, passing null makes the next bind set the accept button's click
     * listener to null.
     */
    public abstract void setViewState(@Nullable AcceptListener viewState);

    @Nullable
    public AcceptListener getViewState() {
        // Returns the last value given to setViewState, or null before any call.
        return viewState;
    }
}
