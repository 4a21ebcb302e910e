/*
 * Hides the login fragment's soft keyboard, then makes its container INVISIBLE, which unlike GONE
 * keeps the container's layout space.
 */
package app.core;

import android.view.View;

import com.dradatro.android.login.LoginActivity;

public final class HideViewRunnable implements Runnable {

    private final LoginActivity activity;

    @Override public final void run() {

        activity.loginFragment.hideKeyboard();
        activity.binding.loginFragmentContainer.setVisibility(View.INVISIBLE);
    }

    public HideViewRunnable(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }
}
