package app.core;

import android.content.Context;
import android.text.TextUtils;

/**
 * The user's name as shown to others: "first last", or the email when no name is stored.
 */
public final class UserNameFormatter {

    private UserNameFormatter() {
    }

    public static String getDisplayName(Context context, SessionPreferences user) {
        String name = (user.firstName.get() + " " + user.lastName.get()).trim();
        return TextUtils.isEmpty(name) ? user.email.get() : name;
    }
}
