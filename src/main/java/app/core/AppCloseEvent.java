/*
 * Analytics event for closing the app: its action is app_close, and getParameters returns null, so
 * it carries no parameters.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public final class AppCloseEvent extends CrmAnalyticsEvent {
    @Override
    @NonNull
    public final String getAction() {
        return "app_close";
    }

    @Override
    @Nullable
    public final Map<String, Object> getParameters() {
        return null;
    }
}
