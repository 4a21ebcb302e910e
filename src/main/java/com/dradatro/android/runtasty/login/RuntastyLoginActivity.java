/*
 * Login screen built on the shared base login activity with its own layout. On creation it
 * refreshes remote settings and asks the smart-lock helper for saved credentials. It shows the
 * background view in place of the splash view and allows neither skipping login nor trying the app
 * without an account.
 */
package com.dradatro.android.runtasty.login;

import android.os.Bundle;
import android.view.View;

import com.dradatro.android.common.ui.activities.BaseLoginActivity;
import com.dradatro.android.common.util.RemoteSettingsUtil;
import com.dradatro.android.runtasty.R;

public class RuntastyLoginActivity extends BaseLoginActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The remote settings refresh and the credential request run after super.onCreate, on
        // every creation, including recreation after a configuration change.
        RemoteSettingsUtil.updateRemoteSettings();
        loginRegistrationHelper.getSmartLockHelper().requestCredentials();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_runtasty_login;
    }

    @Override
    public void getBackground() {
        background.setVisibility(View.VISIBLE);
        splash.setVisibility(View.GONE);
    }

    @Override
    protected boolean shouldSkipLogin() {
        return false;
    }

    @Override
    protected boolean allowTryApp() {
        return false;
    }
}
