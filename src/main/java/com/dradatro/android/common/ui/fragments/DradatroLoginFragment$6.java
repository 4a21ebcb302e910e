/*
 * Submit click handler that checks the email and password fields with the fragment's static
 * validators. It then either asks the callbacks for a password reset or a login, or marks the
 * invalid fields with errors. In forgot-password mode only the email must be valid, and otherwise
 * both fields must be. When callbacks are null the click does nothing.
 */
package com.dradatro.android.common.ui.fragments;

import android.view.View;

import com.dradatro.android.common.R;

class DradatroLoginFragment$6 implements View.OnClickListener {
    final DradatroLoginFragment fragment;

    DradatroLoginFragment$6(DradatroLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Both checks run up front, even in forgot-password mode where the password result is not
        // used.
        boolean isValidEmail = DradatroLoginFragment.isValidEmail(this.fragment.email.getText());
        boolean isValidPassword = DradatroLoginFragment.isValidPassword(this.fragment.password.getText());
        if (this.fragment.callbacks != null) {
            if (this.fragment.isInForgotPasswordMode) {
                if (isValidEmail) {
                    // The keyboard is hidden only when a request is actually sent.
                    this.fragment.hideKeyboard();
                    this.fragment.callbacks.onResetPasswordClicked(this.fragment.email.getText().toString());
                }
                else {
                    this.fragment.email.requestFocus();
                    this.fragment.email.setError(this.fragment.getActivity().getString(R.string.error_invalid_email));
                }

            }
            else if (isValidEmail && isValidPassword) {
                this.fragment.hideKeyboard();
                this.fragment.callbacks.onLoginClicked(this.fragment.email.getText().toString(), this.fragment.password.getText().toString());
            }
            else {
                // When both fields are invalid, both get an error, and the password field ends up
                // with focus because it is handled last.
                if (!isValidEmail) {
                    this.fragment.email.requestFocus();
                    this.fragment.email.setError(this.fragment.getActivity().getString(R.string.error_invalid_email));
                }

                if (!isValidPassword) {
                    this.fragment.password.requestFocus();
                    this.fragment.password.setError(this.fragment.getActivity().getString(R.string.passwords_length));
                    if (this.fragment.showPwButton != null) {
                        // 8 is View.GONE. The password field's text watcher makes the button
                        // visible again on the next edit.
                        this.fragment.showPwButton.setVisibility(8);
                    }
                }
            }
        }

    }
}
