/*
 * Click listener that starts NotYouActivity with the test activity as context, using a plain
 * explicit intent that carries no extras.
 */
package com.dradatro.android.login.sso.ui;

import android.content.Intent;
import android.view.View;

final class TestSingleSignOnActivity$5 implements View.OnClickListener {
    final TestSingleSignOnActivity activity;

    TestSingleSignOnActivity$5(TestSingleSignOnActivity testSingleSignOnActivity) {
        this.activity = testSingleSignOnActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, NotYouActivity.class));
    }
}
