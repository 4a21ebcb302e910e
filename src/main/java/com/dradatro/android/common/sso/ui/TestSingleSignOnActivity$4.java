/*
 * Click handler that opens SsoMultiUserActivity from the held TestSingleSignOnActivity, using a
 * plain explicit intent that carries no extras or flags.
 */
package com.dradatro.android.common.sso.ui;

import android.content.Intent;
import android.view.View;

class TestSingleSignOnActivity$4 implements View.OnClickListener {
    final TestSingleSignOnActivity activity;

    TestSingleSignOnActivity$4(TestSingleSignOnActivity testSingleSignOnActivity) {
        this.activity = testSingleSignOnActivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, SsoMultiUserActivity.class);
        this.activity.startActivity(intent);
    }
}
