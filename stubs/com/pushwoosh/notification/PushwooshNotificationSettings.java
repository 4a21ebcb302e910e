// Stand-in for the Pushwoosh SDK's notification settings (not served).
package com.pushwoosh.notification;

public class PushwooshNotificationSettings {
    public static void setMultiNotificationMode(boolean on) {
    }
}
