/*
 * Analytics event with the action register and no parameters, because getParameters returns null.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public final class RegisterEvent extends CrmAnalyticsEvent {
    @Override
    @NonNull
    public final String getAction() {
        return "register";
    }

    @Override
    @Nullable
    public final Map<String, Object> getParameters() {
        return null;
    }
}
