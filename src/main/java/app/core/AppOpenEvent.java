/*
 * Analytics event for opening the app: its action is app_open, and getParameters returns null, so
 * it carries no parameters.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public final class AppOpenEvent extends CrmAnalyticsEvent {
    @Override
    @NonNull
    public final String getAction() {
        return "app_open";
    }

    @Override
    @Nullable
    public final Map<String, Object> getParameters() {
        return null;
    }
}
