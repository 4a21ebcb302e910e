/*
 * Debug click listener that dumps every account of the app's authenticator type into the test
 * activity's accountInfoText. For each account it reads a fixed set of user-data keys from
 * AccountManager and appends a labelled block per key, then an end-of-account separator. The
 * birthday is the only value that is converted rather than shown raw.
 */
package com.dradatro.android.login.sso.ui;

import com.dradatro.android.login.R;

import android.accounts.Account;
import android.text.TextUtils;
import android.view.View;

import java.util.Date;


final class TestSingleSignOnActivity$2 implements View.OnClickListener {
    /**
     * Gives access to the activity's accountManager and accountInfoText fields.
     */
    final TestSingleSignOnActivity activity;

    TestSingleSignOnActivity$2(TestSingleSignOnActivity testSingleSignOnActivity) {
        this.activity = testSingleSignOnActivity;
    }

    @Override
    public final void onClick(View v) {
        // The account type comes from a string resource, so only accounts of that type are listed.
        Account[] accounts = this.activity.accountManager.getAccountsByType(this.activity.getString(R.string.dradatro_authenticator_account_type));
        StringBuilder builder = new StringBuilder();
        if (accounts.length == 0) {
            builder.append("No accounts");
        } else {
            for (Account account : accounts) {
                // AccountManager returns null for a key never set, and StringBuilder then prints
                // "null" for that field.
                String environment = this.activity.accountManager.getUserData(account, "environment");
                String userId = this.activity.accountManager.getUserData(account, "user_id");

                String loginType = this.activity.accountManager.getUserData(account, "login_type");
                String uidt = this.activity.accountManager.getUserData(account, "uidt");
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
                builder.append("Account name:\n").append(account.name).append("\n\n");
                builder.append("Account type:\n").append(account.type).append("\n\n");
                builder.append("Environment:\n").append(environment).append("\n\n");
                builder.append("User ID:\n").append(userId).append("\n\n");
                builder.append("Uidt:\n").append(uidt).append("\n\n");
                builder.append("First name:\n").append(firstName).append("\n\n");
                builder.append("Last name:\n").append(lastName).append("\n\n");
                // TextUtils.isEmpty covers both null and "". Otherwise the value is parsed as
                // epoch milliseconds, so "0" prints the epoch as Date.toString in the default time
                // zone, and non-numeric text would throw NumberFormatException.
                if (TextUtils.isEmpty(birthday)) {
                    builder.append("Birthday:\nNot saved!\n\n");
                } else {
                    builder.append("Birthday:\n").append(new Date(Long.valueOf(birthday).longValue())).append("\n\n");
                }
                builder.append("Gender:\n").append(gender).append("\n\n");
                builder.append("Height:\n").append(height).append("\n\n");
                builder.append("Weight:\n").append(weight).append("\n\n");
                builder.append("Email:\n").append(email).append("\n\n");
                builder.append("Avatar url:\n").append(avatarUrl).append("\n\n");
                builder.append("Is premium:\n").append(isPremium).append("\n\n");
                builder.append("Login type:\n").append(loginType).append("\n\n");
                builder.append("docomo ID:\n").append(docomoId).append("\n\n");
                builder.append("docomo refresh token:\n").append(docomoRefreshToken).append("\n\n");
                builder.append("\n\n-- end --- of --- account --\n\n\n");
            }
        }

        // The whole dump replaces the previous text, so each click shows a fresh snapshot.
        this.activity.accountInfoText.setText(builder.toString());
    }
}
