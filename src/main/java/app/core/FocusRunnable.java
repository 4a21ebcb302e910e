/*
 * Moves focus to the first login field that still needs input, checking the email field before the
 * password field, and shows the keyboard 200 ms later through ShowKeyboardRunnable. Nothing
 * happens when the activity has no login fragment or when neither field needs input.
 */
package app.core;

import android.view.View;

import com.dradatro.android.login.LoginActivity;

final class FocusRunnable implements Runnable {
    private final LoginActivity activity;

    FocusRunnable(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LoginActivity activity = this.activity;
        if (activity.loginFragment != null) {
            LoginFragment fragment = activity.loginFragment;
            if (LoginFragment.needsInput(fragment.binding.emailInput)) {
                View primaryField = fragment.binding.emailInput;
                primaryField.requestFocus();
                primaryField.postDelayed(new ShowKeyboardRunnable(fragment, primaryField), 200L);
                // Returning here stops the password field from taking focus after the email field
                // already has it.
                return;
            }
            if (LoginFragment.needsInput(fragment.binding.passwordInput)) {
                View secondaryField = fragment.binding.passwordInput;
                secondaryField.requestFocus();
                secondaryField.postDelayed(new ShowKeyboardRunnable(fragment, secondaryField), 200L);
            }
        }
    }
}
