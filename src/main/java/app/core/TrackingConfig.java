/*
 * Holds static tracking settings and derives languageCode from the default locale.
 */
package app.core;

import android.os.Build;

import java.util.Locale;

public final class TrackingConfig {
    public static String appName;
    public static String appKey;
    public static String appBranch;
    static String languageCode;

    public static void initLocale() {
        languageCode = Locale.getDefault().getLanguage().toLowerCase();

        // Chinese locales with a script get it appended on API 21 and above, e.g. zh with Hant
        // gives zh-Hant. getScript needs that API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && languageCode.equals(new Locale("zh").getLanguage().toLowerCase()) && !Locale.getDefault().getScript().isEmpty()) {
            languageCode = languageCode + "-" + Locale.getDefault().getScript();
        }
    }
}
