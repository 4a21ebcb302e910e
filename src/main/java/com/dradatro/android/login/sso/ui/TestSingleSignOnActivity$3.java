/*
 * Click listener that starts SsoMultiUserActivity from the test activity, so the multi-account
 * screen can be opened by hand without a real SSO conflict.
 */
package com.dradatro.android.login.sso.ui;

import android.content.Intent;
import android.view.View;

final class TestSingleSignOnActivity$3 implements View.OnClickListener {
    final TestSingleSignOnActivity activity;

    TestSingleSignOnActivity$3(TestSingleSignOnActivity testSingleSignOnActivity) {
        this.activity = testSingleSignOnActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, SsoMultiUserActivity.class));
    }
}
