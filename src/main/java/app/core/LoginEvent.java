/*
 * Analytics event with the action login and no parameters, because getParameters returns null.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public final class LoginEvent extends CrmAnalyticsEvent {
    @Override
    @NonNull
    public final String getAction() {
        return "login";
    }

    @Override
    @Nullable
    public final Map<String, Object> getParameters() {
        return null;
    }
}
