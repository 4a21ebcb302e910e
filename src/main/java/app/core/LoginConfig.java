/*
 * Abstract source of the login client id and secret, obtained from the Application object, which
 * must implement LoginConfigProvider.
 */
package app.core;

import com.dradatro.android.login.R;

import android.app.Application;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

public abstract class LoginConfig {
    public final int placeholderResId;

    public LoginConfig() {
        // No other constructor exists, so this value is always -1.
        this.placeholderResId = -1;
    }

    @NonNull
    public static LoginConfig fromContext(final Context context) {
        final Application applicationContext = (Application)context.getApplicationContext();
        if (applicationContext instanceof LoginConfigProvider) {
            return ((LoginConfigProvider)applicationContext).getLoginConfig();
        }
        // Fails hard when the Application supplies no config; callers get no null fallback.
        throw new RuntimeException("Application does not implement AppStartConfigProvider interface");
    }

    public abstract String getClientSecret();

    @DrawableRes
    public int getDrawableResId() {
        return R.color.white;
    }

    public abstract String getLoginClientId();
}
