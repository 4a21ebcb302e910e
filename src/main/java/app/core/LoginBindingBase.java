/*
 * Abstract data-binding base for the login screen, exposing as final fields the email and password
 * inputs with their layouts, the login and forgot-password buttons, and a progress layout.
 * LoginBindingImpl passes these views in from the inflated layout and implements setHandler, which
 * wires the two buttons to the LoginFragment handler.
 */
package app.core;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

public abstract class LoginBindingBase extends ViewDataBinding {
    @NonNull
    public final AutoCompleteTextView emailInput;
    @NonNull
    public final FontInputLayout emailLayout;
    @NonNull
    public final StyledButton loginButton;
    @NonNull
    public final StyledButton forgotPasswordButton;
    @NonNull
    public final TextInputEditText passwordInput;
    @NonNull
    public final FontInputLayout passwordLayout;
    @NonNull
    public final FrameLayout progressLayout;
    /**
     * The LoginFragment whose click methods the buttons call; in LoginBindingImpl a null handler
     * leaves both buttons without listeners after the next rebind.
     */
    @Bindable
    protected LoginFragment handler;

    protected LoginBindingBase(final DataBindingComponent _bindingComponent, final View _root
        , final AutoCompleteTextView emailInput, final FontInputLayout emailLayout, final StyledButton forgotPasswordButton, final StyledButton loginButton, final TextInputEditText passwordInput, final FontInputLayout passwordLayout, final FrameLayout progressLayout) {
        // The 0 means no local observable fields; the handler is pushed through setHandler, not
        // observed.
        super(_bindingComponent, _root, 0);
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.loginButton = loginButton;
        this.forgotPasswordButton = forgotPasswordButton;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.progressLayout = progressLayout;
    }

    public abstract void setHandler(@Nullable LoginFragment handler);
}
