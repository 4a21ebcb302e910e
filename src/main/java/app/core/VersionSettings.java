package app.core;

public class VersionSettings {
    private static volatile VersionSettings instance;
    /**
     * Null until a version name is first set.
     */
    public Preference<String> lastSeenWhatsNewVersionName = new Preference(String.class, "LastSeenWhatsNewVersionName", null);
    public Preference<Boolean> smartLockIncompatibleAndDisabled = new Preference(Boolean.class, "isSmartLockIncompatibleAndDisabled", false);
    public Preference<Boolean> firstViewAfterLogin = new Preference(Boolean.class, "IsFirstViewAfterLogin", false);

    /**
     * A lazy singleton with a double check. The volatile field makes other threads see a fully
     * built instance.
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
