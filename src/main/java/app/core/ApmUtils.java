/*
 * Sends device and app attributes, custom events, handled exceptions and metrics to the New Relic
 * agent. Before reporting, most paths require the application instance to implement
 * ApmConfigProvider and throw IllegalStateException otherwise. Events and metrics are dropped
 * unless NewRelic.isStarted() is true. The only shared state is ignoredErrors, which lets
 * recordExceptionOnce report each exception class a single time. init sets the event buffer time
 * and disables a default list of features.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

import com.newrelic.agent.android.FeatureFlag;
import com.newrelic.agent.android.NewRelic;
import com.dradatro.android.appcontextprovider.RtApplication;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;


/**
 * Utility class to handle sending of metrics, exceptions and events to APM
 */
public abstract class ApmUtils {

    /**
     * Exception classes already reported with callOnlyOnce set; the set only grows and is read and
     * written under its own monitor.
     */
    private static final HashSet<Class<? extends Throwable>> ignoredErrors = new HashSet<>();

    public static void setDeviceId(String deviceId) {
        NewRelic.setAttribute("rt_device_id", deviceId);
    }

    public static void setUidToken() {
        ConfigEntry<String> uidToken = SessionPreferences.getInstance().uidt;
        // Sends "-" when storage has no value for the token key, so the attribute is always set.
        NewRelic.setAttribute("rt_uidt",
                uidToken.storageProvider.getStorage().hasProperty(uidToken.key) ? uidToken.get() : "-");
    }

    public static void setAppAttributes(Context context) {
        if (!(context.getApplicationContext() instanceof ApmConfigProvider)) {
            // Unlike the other methods, a missing ApmConfigProvider here raises
            // IllegalArgumentException.
            throw new IllegalArgumentException("Application Context must implement ApmConfigProvider");
        }
        ApmConfig apmConfig = ((ApmConfigProvider) context.getApplicationContext()).getApmConfig();
        String appBranch = apmConfig.getAppBranch();
        String appKey = "";
        String version = "";
        String appKeyVersion = "";
        if (context != null) {
            try {
                appKey = context.getPackageName();

                // The version is looked up only for a non-empty package name; for example "com.x"
                // at version "1.2" gives "com.x-1.2".
                if (appKey != null && appKey.length() != 0) {
                    version = context.getPackageManager().getPackageInfo(appKey, 0).versionName;
                    appKeyVersion = appKey + "-" + version;
                }
            } catch (PackageManager.NameNotFoundException exception) {
                // After a lookup failure, the attributes below are still sent, with version and
                // appKeyVersion left empty.
                Logger.tag("APMUtils").e(exception, "setAppAttributesForReporting");
            }
        }

        NewRelic.setAttribute("rt_application_app_key", appKey);
        NewRelic.setAttribute("rt_application_app_version", version);
        NewRelic.setAttribute("rt_application_app_platform", "android");
        NewRelic.setAttribute("rt_application_app_branch", appBranch);
        NewRelic.setAttribute("rt_application_app_key_version", appKeyVersion);
    }

    public static void recordEvent(String eventType, Attribute... attributes) {
        Map<String, Object> params = new HashMap<>();

        for (Attribute attribute : attributes) {
            // Null attributes, null keys and null values are skipped rather than sent.
            if (attribute != null && attribute.key != null && attribute.value != null) {
                params.put(attribute.key, attribute.value);
            }
        }

        sendCustomEvent(eventType, params);
    }

    public static void recordEvent(String eventType, Map<String, ?> eventParams) {
        sendCustomEvent(eventType, eventParams);
    }

    public static void recordException(String errorName, Throwable throwable) {
        recordExceptionOnce(errorName, throwable, false);
    }

    public static void recordExceptionOnce(String errorName, Throwable throwable, boolean callOnlyOnce) {
        // Deduplication is by exact runtime class. A second IOException is dropped, but a
        // FileNotFoundException is still reported once on its own. Calls with callOnlyOnce false
        // neither check nor add to the set.
        if (callOnlyOnce && throwable != null) {
            Class<? extends Throwable> throwableClass = null;
            synchronized (ignoredErrors) {
                throwableClass = throwable.getClass();
                if (ignoredErrors.contains(throwableClass))
                    return;
                else
                    ignoredErrors.add(throwableClass);
            }
        }

        reportHandledException(errorName, throwable);
    }

    public static void recordMetric(String path, String message, boolean successFlag) {
        // The metric value is 1 for success and 2 for failure.
        double value = 1;
        if (!successFlag)
            value = 2;
        boolean reportMetrics = false;

        // An empty path or message skips reporting without error.
        if (path.length() == 0 || message.length() == 0) {
            reportMetrics = false;
        } else {

            if (!(RtApplication.getInstance() instanceof ApmConfigProvider)) {
                throw new IllegalStateException("Application needs to implement ApmConfigProvider");
            }
            ((ApmConfigProvider) RtApplication.getInstance()).getApmConfig();

            if (NewRelic.isStarted()) {
                reportMetrics = true;
            }
        }

        if (reportMetrics) {
            // Reached only when the agent has started.
            NewRelic.recordMetric(path, message, value);
        }
    }

    private static void reportHandledException(String errorName, Throwable throwable) {

        if (!(RtApplication.getInstance() instanceof ApmConfigProvider)) {
            throw new IllegalStateException("Application needs to implement ApmConfigProvider");
        }
        ((ApmConfigProvider) RtApplication.getInstance()).getApmConfig();


        // A Throwable that is not an Exception, such as an Error, is wrapped in a new Exception,
        // and errorName is attached as the "ErrorName" attribute.
        NewRelic.recordHandledException(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable),
                Collections.singletonMap("ErrorName", errorName));
    }

    private static void sendCustomEvent(String eventType, Map<String, ?> eventParams) {

        if (!(RtApplication.getInstance() instanceof ApmConfigProvider)) {
            throw new IllegalStateException("Application needs to implement ApmConfigProvider");
        }
        ((ApmConfigProvider) RtApplication.getInstance()).getApmConfig();
        boolean reportEvent = false;

        if (NewRelic.isStarted()) {
            reportEvent = true;
        }

        if (reportEvent) {
            if (eventType != null) {
                // A null map is replaced with an empty one, so the event is still recorded with no
                // attributes.
                if (eventParams == null) {
                    eventParams = new HashMap<>();
                }

                // The parameters are copied into a new HashMap before sending.
                NewRelic.recordCustomEvent(eventType, new HashMap<String, Object>(eventParams));
            }
        }
    }

    public static void init() {
        if (!(RtApplication.getInstance() instanceof ApmConfigProvider)) {
            throw new IllegalStateException("Application needs to implement ApmConfigProvider");
        }
        ((ApmConfigProvider) RtApplication.getInstance()).getApmConfig();
        List<FeatureFlag> defaultDisabledFeatures =
                NewRelicHelper.getDefaultDisabledFeatures();

        // Sets the maximum event buffer time to 30 before the default features are disabled.
        NewRelic.setMaxEventBufferTime(30);
        for (FeatureFlag feature : defaultDisabledFeatures) {
            NewRelic.disableFeature(feature);
        }
    }
}
