/*
 * Click listener that forwards each click to refresh on the test activity's ssoTestHelper field,
 * passing no arguments.
 */
package com.dradatro.android.login.sso.ui;

import android.view.View;

final class TestSingleSignOnActivity$4 implements View.OnClickListener {
    final TestSingleSignOnActivity activity;

    TestSingleSignOnActivity$4(TestSingleSignOnActivity testSingleSignOnActivity) {
        this.activity = testSingleSignOnActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.ssoTestHelper.refresh();
    }
}
