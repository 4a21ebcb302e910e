/*
 * On click, lists every device account of the app's authenticator account type and reads each
 * account's stored user-data fields from the activity's AccountManager. It writes a labelled dump
 * of them into the activity's log text view. It uses the activity's accountManager and logTextView
 * fields, so both must be set before a click arrives.
 */
package com.dradatro.android.common.sso.ui;

import android.accounts.Account;
import android.text.TextUtils;
import android.view.View;

import com.dradatro.android.common.R;

import java.util.Date;

class TestSingleSignOnActivity$1 implements View.OnClickListener {
    /**
     * The activity whose account manager is queried and whose text view receives the output.
     */
    final TestSingleSignOnActivity activity;

    TestSingleSignOnActivity$1(TestSingleSignOnActivity testSingleSignOnActivity) {
        this.activity = testSingleSignOnActivity;
    }

    public void onClick(View v) {
        Account[] accounts = this.activity.accountManager.getAccountsByType(this.activity.getString(R.string.dradatro_authenticator_account_type));
        StringBuilder accountInfoStringBuilder = new StringBuilder();
        // When there are no matching accounts, the view shows only No accounts.
        if (accounts.length == 0) {
            accountInfoStringBuilder.append("No accounts");
        } else {
            for (Account account : accounts) {
                // getUserData returns null for keys never stored on the account, and StringBuilder
                // appends that as the text null, so missing fields show as null instead of
                // failing.
                String environment = this.activity.accountManager.getUserData(account, "environment");
                String userId = this.activity.accountManager.getUserData(account, "user_id");
                // loginType is read here but printed near the end of each block, after the premium
                // flag.
                String loginType = this.activity.accountManager.getUserData(account, "login_type");
                String firstName = this.activity.accountManager.getUserData(account, "first_name");
                String lastName = this.activity.accountManager.getUserData(account, "last_name");
                String birthday = this.activity.accountManager.getUserData(account, "birthday");
                String gender = this.activity.accountManager.getUserData(account, "gender");
                String height = this.activity.accountManager.getUserData(account, "height");
                String weight = this.activity.accountManager.getUserData(account, "weight");
                String email = this.activity.accountManager.getUserData(account, "email");
                String avatarUrl = this.activity.accountManager.getUserData(account, "avatar_url");
                String isPremium = this.activity.accountManager.getUserData(account, "is_premium_user");
                String docomoId = this.activity.accountManager.getUserData(account, "docomo_id");
                String docomoRefreshToken = this.activity.accountManager.getUserData(account, "docomo_refresh_token");
                accountInfoStringBuilder.append("Account name:").append("\n").append(account.name).append("\n\n");
                accountInfoStringBuilder.append("Account type:").append("\n").append(account.type).append("\n\n");
                accountInfoStringBuilder.append("Environment:").append("\n").append(environment).append("\n\n");
                accountInfoStringBuilder.append("User ID:").append("\n").append(userId).append("\n\n");
                accountInfoStringBuilder.append("First name:").append("\n").append(firstName).append("\n\n");
                accountInfoStringBuilder.append("Last name:").append("\n").append(lastName).append("\n\n");
                // Only birthday gets an explicit placeholder. It is parsed as milliseconds since
                // the epoch, so 0 shows as the epoch date in the device time zone. A non-numeric
                // value makes Long.valueOf throw NumberFormatException.
                if (!TextUtils.isEmpty(birthday)) {
                    accountInfoStringBuilder.append("Birthday:").append("\n").append(new Date(Long.valueOf(birthday).longValue())).append("\n\n");
                } else {
                    accountInfoStringBuilder.append("Birthday:").append("\n").append("Not saved!").append("\n\n");
                }
                accountInfoStringBuilder.append("Gender:").append("\n").append(gender).append("\n\n");
                accountInfoStringBuilder.append("Height:").append("\n").append(height).append("\n\n");
                accountInfoStringBuilder.append("Weight:").append("\n").append(weight).append("\n\n");
                accountInfoStringBuilder.append("Email:").append("\n").append(email).append("\n\n");
                accountInfoStringBuilder.append("Avatar url:").append("\n").append(avatarUrl).append("\n\n");
                accountInfoStringBuilder.append("Is premium:").append("\n").append(isPremium).append("\n\n");
                accountInfoStringBuilder.append("Login type:").append("\n").append(loginType).append("\n\n");
                accountInfoStringBuilder.append("docomo ID:").append("\n").append(docomoId).append("\n\n");
                accountInfoStringBuilder.append("docomo refresh token:").append("\n").append(docomoRefreshToken).append("\n\n");
                // Each account's block ends with a separator line, which keeps several accounts
                // apart in the one text.
                accountInfoStringBuilder.append("\n\n").append("-- end ").append("--- of ").append("--- account ").append("--").append("\n\n\n");
            }
        }
        // Replaces the text view's earlier content instead of appending to it.
        this.activity.logTextView.setText(accountInfoStringBuilder.toString());
    }
}
