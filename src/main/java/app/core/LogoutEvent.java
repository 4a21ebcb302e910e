/*
 * Analytics event with the action logout and no parameters, because getParameters returns null.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public final class LogoutEvent extends CrmAnalyticsEvent {
    @Override
    @NonNull
    public final String getAction() {
        return "logout";
    }

    @Override
    @Nullable
    public final Map<String, Object> getParameters() {
        return null;
    }
}
