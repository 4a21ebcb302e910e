// Stand-in for the Pushwoosh SDK's notification settings (not served).
package com.pushwoosh.notification;

public class PushwooshNotificationSettings {
    private static boolean multiNotificationMode;

    public static void setMultiNotificationMode(boolean on) {
        multiNotificationMode = on;
    }

    public static boolean isMultiNotificationMode() {
        return multiNotificationMode;
    }
}
