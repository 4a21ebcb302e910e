/*
 * Logs the user out on a tap. Only when logout2 returns true does it relaunch the start screen
 * through StartActivity with the fragment's activity; on false the current screen stays.
 */
package app.core;

import android.view.View;

import com.dradatro.android.appstart.StartActivity;

import app.core.LoginChecker.UserHelper;

final class LogoutClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        if (new UserHelper().logout2(fragment.getContext(), true)) {
            StartActivity.relaunchWithLogout(fragment.getActivity());
        }
    }

    LogoutClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }
}
