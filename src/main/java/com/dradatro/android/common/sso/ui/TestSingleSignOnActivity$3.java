/*
 * Click handler that opens NotYouActivity from the held TestSingleSignOnActivity, using a plain
 * explicit intent with no extras or flags.
 */
package com.dradatro.android.common.sso.ui;

import android.content.Intent;
import android.view.View;

class TestSingleSignOnActivity$3 implements View.OnClickListener {
    final TestSingleSignOnActivity activity;

    TestSingleSignOnActivity$3(TestSingleSignOnActivity testSingleSignOnActivity) {
        this.activity = testSingleSignOnActivity;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.activity, NotYouActivity.class);
        this.activity.startActivity(intent);
    }
}
