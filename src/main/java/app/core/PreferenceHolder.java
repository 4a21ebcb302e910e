/*
 * Process-wide volatile static slots for AppPreferences and AppConfig, null until assigned.
 */
package app.core;

public abstract class PreferenceHolder {
    public static volatile AppPreferences preferences;
    public static volatile AppConfig config;

    protected PreferenceHolder() {}
}
