/*
 * Declares the view references and two bindable variables of the login screen layout, and leaves
 * the variable setters to a concrete subclass. The subclass passes every view in through the
 * constructor. Its setters store the activity or the flag, mark bindings dirty and request a
 * rebind, which pushes click handlers and visibility onto these views. The nested login buttons
 * layout arrives as its own binding and is registered as contained, so it rebinds together with
 * this one.
 */
package app.core;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradatro.android.login.LoginActivity;

public abstract class LoginActivityBinding extends ViewDataBinding {
    @NonNull
    public final RatioCropImageView backgroundImage;
    @NonNull
    public final VideoPlayerView backgroundVideo;
    /**
     * This is the binding of the included login buttons layout, not a plain view, and it is given
     * the same activity as this binding.
     */
    @NonNull
    public final LoginButtonsBinding loginButtons;
    @NonNull
    public final FrameLayout loginButtonContainer;
    @NonNull
    public final FrameLayout loginFragmentContainer;
    @NonNull
    public final TextView mandatoryDescription;
    @NonNull
    public final LinearLayout mandatoryDescriptionContainer;
    @NonNull
    public final TextView mandatoryTitle;
    @NonNull
    public final ImageView logo;
    @NonNull
    public final FrameLayout progress;
    @NonNull
    public final RelativeLayout remindMeLaterContainer;
    @NonNull
    public final StyledButton remindMeLaterButton;
    @NonNull
    public final DotView reveal;
    @NonNull
    public final StyledButton loginButton;
    @NonNull
    public final StyledButton secondaryLoginButton;

    @NonNull
    public final LinearLayout haveAnAccountContainer;
    /**
     * Controls the visibility of mandatoryDescriptionContainer when the bindings run.
     */
    @Bindable
    protected boolean showMandatoryLoginDescription;
    /**
     * Target that the login and remind-me-later click handlers forward to.
     */
    @Bindable
    protected LoginActivity activity;

    protected LoginActivityBinding(final DataBindingComponent dataBindingComponent, final View view, final RatioCropImageView backgroundImage, final VideoPlayerView backgroundVideo, final LoginButtonsBinding loginButtons, final FrameLayout loginFragmentContainer, final LinearLayout mandatoryDescriptionContainer, final TextView mandatoryDescription, final TextView mandatoryTitle, final ImageView logo, final FrameLayout progress, final StyledButton remindMeLaterButton, final DotView reveal, final StyledButton loginButton, final StyledButton secondaryLoginButton, final FrameLayout loginButtonContainer, final LinearLayout haveAnAccountContainer, final RelativeLayout remindMeLaterContainer) {
        // The 1 is the number of observed local fields; slot 0 is the included login buttons
        // binding, and its changes arrive through onFieldChange.
        super(dataBindingComponent, view, 1);
        this.backgroundImage = backgroundImage;
        this.backgroundVideo = backgroundVideo;
        this.loginButtons = loginButtons;
        // Links the included binding to this one, so rebind requests raised by the child are
        // routed through this parent.
        this.setContainedBinding(this.loginButtons);
        this.loginFragmentContainer = loginFragmentContainer;
        this.mandatoryDescriptionContainer = mandatoryDescriptionContainer;
        this.mandatoryDescription = mandatoryDescription;
        this.mandatoryTitle = mandatoryTitle;
        this.logo = logo;
        this.progress = progress;
        this.remindMeLaterButton = remindMeLaterButton;
        this.reveal = reveal;
        this.loginButton = loginButton;
        this.secondaryLoginButton = secondaryLoginButton;
        this.loginButtonContainer = loginButtonContainer;
        this.haveAnAccountContainer = haveAnAccountContainer;
        this.remindMeLaterContainer = remindMeLaterContainer;
    }

    /**
     * Returns the stored flag. Reading it does not mark anything dirty.
     */
    public final boolean getShowMandatoryLoginDescription() {
        return this.showMandatoryLoginDescription;
    }

    /**
     * Null is allowed; the implementation then sets the button click listeners to null.
     */
    public abstract void setActivity(@Nullable final LoginActivity activity);

    public abstract void setShowMandatoryLoginDescription(final boolean showMandatoryLoginDescription);
}
