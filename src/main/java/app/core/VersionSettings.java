/*
 * Lazily created shared holder of version- and login-related settings, reached through
 * getInstance.
 */
package app.core;

public class VersionSettings {
    private static volatile VersionSettings instance;
    public PreferenceSetting<String> lastSeenWhatsNewVersionName = new PreferenceSetting(String.class, "LastSeenWhatsNewVersionName", null);
    public PreferenceSetting<Boolean> smartLockIncompatibleAndDisabled = new PreferenceSetting(Boolean.class, "isSmartLockIncompatibleAndDisabled", false);
    public PreferenceSetting<Boolean> firstViewAfterLogin = new PreferenceSetting(Boolean.class, "IsFirstViewAfterLogin", false);

    /**
     * Double-checked locking: the volatile field makes the second null check under the class lock
     * see a finished instance, so only one is created through this method.
     */
    public static VersionSettings getInstance() {
        if (instance == null) {
            synchronized (VersionSettings.class) {
                if (instance == null) {
                    instance = new VersionSettings();
                }
            }
        }
        return instance;
    }
}
