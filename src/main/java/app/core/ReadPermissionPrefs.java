/*
 * Holds the flag saying storage reads have already been shown to work.
 */
package app.core;

enum ReadPermissionPrefs {
    INSTANCE;
    public PreferenceSetting<Boolean> readPermissionCheckDone = new PreferenceSetting<>(Boolean.class, "readExternalPermissionCheckDone", Boolean.FALSE);
}
