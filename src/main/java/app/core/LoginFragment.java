package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dradatro.android.login.R;
import com.dradatro.android.login.email.EmailLoginContract;

/**
 * The e-mail login form of the login screen: e-mail and password, login and "forgot password",
 * which switches the form to a password reset. Its presenter talks to the backend; a finished
 * login is handed to the hosting screen through the Listener.
 */
public final class LoginFragment extends Fragment implements EmailLoginContract.View {

    /** The hosting screen (LoginActivity). */
    public interface Listener {
        /** The user is logged in; the host goes on with the login checks. */
        void onEmailLoginSucceeded();

        void startGoogleResolution(Intent intent);
    }

    public Listener listener;
    public LoginBindingBase binding;
    public EmailLoginPresenter presenter;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    /** True for a text field the user has not filled yet. */
    static boolean needsInput(View field) {
        return field instanceof TextView && TextUtils.isEmpty(((TextView) field).getText());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // a form restored with a recreated login screen reports to the new screen
        if (context instanceof Listener) {
            this.listener = (Listener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = new EmailLoginPresenter(new LoginViewModel(getActivity().getApplication()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_email_login, container, false);
        this.binding.setHandler(this);
        this.presenter.onViewAttached((Object) this);
        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        this.presenter.onViewDetached();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        this.presenter.destroy();
        super.onDestroy();
    }

    public void onLoginClicked(View view) {
        this.presenter.login(this.binding.emailInput.getText().toString(), this.binding.passwordInput.getText().toString());
    }

    public void onForgotPasswordClicked(View view) {
        this.presenter.onForgotPasswordClicked();
    }

    @Override
    public void openResetPassword() {
        this.binding.passwordLayout.setVisibility(View.GONE);
        this.binding.forgotPasswordButton.setVisibility(View.GONE);
        this.binding.loginButton.setText(R.string.email_login_reset_password_button);
    }

    @Override
    public void exitResetPasswordMode() {
        this.binding.passwordLayout.setVisibility(View.VISIBLE);
        this.binding.forgotPasswordButton.setVisibility(View.VISIBLE);
        this.binding.loginButton.setText(R.string.email_login_button);
    }

    @Override
    public void openForgotPassword() {
        this.presenter.onForgotPasswordClicked();
    }

    /*
     * Sign-up, terms and help are opened by the login screen around this form (LoginActivity's
     * sign-up button and terms); the form itself has no links to them.
     */
    @Override
    public void openSignUp() {
    }

    @Override
    public void openTerms() {
    }

    @Override
    public void openLoginHelp() {
    }

    @Override
    public void clearErrors() {
        this.binding.emailLayout.setError(null);
        this.binding.passwordLayout.setError(null);
    }

    @Override
    public void showEmailError() {
        // the presenter's "invalid e-mail" case
        this.binding.emailLayout.setError(getString(R.string.email_login_error_invalid_email));
    }

    @Override
    public void showErrorDialog(int titleResId, int messageResId) {
        new AlertDialog.Builder(getActivity()).setTitle(titleResId).setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void showMessage(int messageResId) {
        Toast.makeText(getActivity(), messageResId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void hideKeyboard() {
        Activity activity = getActivity();
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void showProgress() {
        this.binding.progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        this.binding.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void clearPassword() {
        this.binding.passwordInput.setText("");
    }

    @Override
    public void showLoginSuccess() {
        clearErrors();
    }

    @Override
    public void close() {
        if (this.listener != null) {
            this.listener.onEmailLoginSucceeded();
        }
    }
}
