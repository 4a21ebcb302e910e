/*
 * Lazily creates one process-wide manager that registers the device for Pushwoosh push
 * notifications, enables multi-notification mode and loads the screen names allowed by the project
 * configuration. A static table filled once at class load maps short aliases to app package names.
 */
package app.core;

import android.content.Context;

import com.pushwoosh.Pushwoosh;
import com.pushwoosh.notification.PushwooshNotificationSettings;
import com.dradatro.android.common.ProjectConfiguration;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

@Deprecated
public final class PushwooshManager {
    protected static PushwooshManager instance;
    /**
     * Maps an alias, such as "music", to its full package name.
     */
    protected static Map<String, String> packageAliases;
    /**
     * One formatter with minute precision and the US locale, shared by every user of the class.
     */
    protected static final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    protected Pushwoosh pushwoosh;
    protected Context context;
    private boolean initialized = false;

    /**
     * Read once from the project configuration when the instance is built.
     */
    private final Set<String> whiteListedScreens;

    static {
        // The first two entries are put by hand: registerPackageAlias would derive other keys from
        // these names, e.g. the base package would give "android".
        packageAliases = new HashMap<>();

        packageAliases.put("dradatro.lite", "com.dradatro.android");
        packageAliases.put("dradatro.pro", "com.dradatro.android.pro2");

        registerPackageAlias("com.dradatro.android.altimeter");
        registerPackageAlias("com.dradatro.android.rbmc");
        registerPackageAlias("com.dradatro.android.roadbike.pro");
        registerPackageAlias("com.dradatro.android.mountainbike.lite");
        registerPackageAlias("com.dradatro.android.mountainbike.pro");
        registerPackageAlias("com.dradatro.android.sixpack.lite");
        registerPackageAlias("com.dradatro.android.pedometer.lite");
        registerPackageAlias("com.dradatro.android.pedometer.pro");

        registerPackageAlias("com.dradatro.android.heartrate.lite");
        registerPackageAlias("com.dradatro.android.heartrate.pro");
        registerPackageAlias("com.dradatro.android.situp.lite");
        registerPackageAlias("com.dradatro.android.situp.pro");
        registerPackageAlias("com.dradatro.android.pushup.lite");
        registerPackageAlias("com.dradatro.android.pushup.pro");
        registerPackageAlias("com.dradatro.android.pullup.lite");
        registerPackageAlias("com.dradatro.android.pullup.pro");
        registerPackageAlias("com.dradatro.android.squats.lite");
        registerPackageAlias("com.dradatro.android.squats.pro");

        registerPackageAlias("com.dradatro.android.music");
        registerPackageAlias("com.dradatro.android.altimeter.pro");
        registerPackageAlias("com.dradatro.android.roadbike.lite");
        registerPackageAlias("com.dradatro.android.timer");

        registerPackageAlias("com.dradatro.android.me.lite");
        registerPackageAlias("com.dradatro.android.sleepbetter.lite");
        registerPackageAlias("com.dradatro.android.butttrainer.lite");
        registerPackageAlias("com.dradatro.android.libra.lite");
        registerPackageAlias("com.dradatro.android.legtrainer.lite");
        registerPackageAlias("com.dradatro.android.results.lite");

        registerPackageAlias("com.dradatro.android.music");

        registerPackageAlias("com.dradatro.android.nutritionmyth.lite");
        registerPackageAlias("com.dradatro.android.nutritionmyth.pro");

        registerPackageAlias("com.dradatro.android.runtasty.lite");

        registerPackageAlias("com.dradatro.android.balance.lite");
    }

    /**
     * The alias is the last name segment, or the last two when the name ends in .pro or .lite.
     * "com.dradatro.android.music" gives "music", and "com.dradatro.android.pushup.pro" gives
     * "pushup.pro". A later package with the same alias replaces the earlier one. A name without a
     * dot is stored under a null key.
     */
    private static void registerPackageAlias(String packageName) {
        Map<String, String> map = PushwooshManager.packageAliases;
        int packageSeparatorIndex = packageName.lastIndexOf('.');
        if ( (packageName.endsWith(".pro") ||
                packageName.endsWith(".lite")) && packageSeparatorIndex > 0 ) {
            // With one dot before the suffix, e.g. "x.pro", this second search finds no dot and
            // gives -1, so the alias becomes null.
            packageSeparatorIndex = packageName.lastIndexOf('.', packageSeparatorIndex - 1);
        }
        String alias = packageSeparatorIndex >= 0 ? packageName.substring(packageSeparatorIndex + 1) : null;
        map.put(alias, packageName);
    }

    /**
     * Keeps the application context so no activity is held. Building the instance is what starts
     * push registration, so it happens on the first getInstance call.
     */
    private PushwooshManager(Context context) {
        this.context = context.getApplicationContext();

        pushwoosh = Pushwoosh.getInstance();

        PushwooshNotificationSettings.setMultiNotificationMode(true);
        pushwoosh.registerForPushNotifications();

        whiteListedScreens = ProjectConfiguration.getInstance().getPushWooshWhiteListedScreenNames();
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static PushwooshManager getInstance(Context context) {
        if (PushwooshManager.instance == null) {
            PushwooshManager.instance = new PushwooshManager(context);
        }
        return PushwooshManager.instance;
    }
}
