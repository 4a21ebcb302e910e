/*
 * Click handler that asks the activity's ssoUiHelper to show its logged-in-as view through
 * forceShowLoggedInAsView.
 */
package com.dradatro.android.common.sso.ui;

import android.view.View;

class TestSingleSignOnActivity$2 implements View.OnClickListener {
    final TestSingleSignOnActivity activity;

    TestSingleSignOnActivity$2(TestSingleSignOnActivity testSingleSignOnActivity) {
        this.activity = testSingleSignOnActivity;
    }

    public void onClick(View v) {
        this.activity.ssoUiHelper.forceShowLoggedInAsView();
    }
}
