/*
 * Static helpers that send app, user and error data to New Relic and HockeyApp. New Relic receives
 * session attributes, custom events and metrics, and HockeyApp receives tracked events. Events and
 * errors are first turned into a map from attribute name to value. The map is then sent to both
 * back ends, and each one checks its own enable flag in the project configuration before sending.
 * Error reports can be limited to the first throwable of each class through a synchronized set
 * that is shared across all calls.
 */
package com.dradatro.android.common.appmonitoring;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.newrelic.agent.android.NewRelic;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.User;
import com.dradatro.android.user.model.UserProperty;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.hockeyapp.android.metrics.MetricsManager;

public abstract class APMUtils
{
    public static final int MAX_EVENT_BUFFER_TIME_SECONDS = 30;

    private static final String TAG = "APMUtils";

    /**
     * Exact runtime classes already reported with reportOnlyOnce. Nothing in this class clears the
     * set, so a class stays suppressed for the life of the process. Subclasses are tracked
     * separately. Every access synchronizes on the set itself.
     */
    private static final HashSet<Class<? extends Throwable>> reportedErrors = new HashSet<>();

    public static void setAdvertisingId(String advertisingId)
    {
        NewRelic.setAttribute(CommonAPMConstants.GeneralAttributes.ADVERTISING_ID, advertisingId);
    }

    /**
     * The attribute holds only the value read at call time, so call this again after the user's
     * uidt changes. A uidt still at its default is sent as the NO_UIDT_SET placeholder, not as the
     * raw default.
     */
    public static void refreshUidt()
    {
        UserProperty<String> uidt = User.get().uidt;
        String reportedUidt = CommonAPMConstants.GeneralAttributes.NO_UIDT_SET;

        if(!uidt.isDefaultValue())
        {
            reportedUidt = uidt.get();
        }

        NewRelic.setAttribute(CommonAPMConstants.GeneralAttributes.USER_UIDT, reportedUidt);
    }

    /**
     * With a null context, the app key and version are both sent as empty strings. If the package
     * lookup throws, the error is logged, the version stays empty and the key keeps the package
     * name. The branch comes from the project configuration either way.
     */
    public static void setAppAttributesForReporting(@Nullable Context context)
    {
        String appKey = "";
        String appVersion = "";

        String appBranch = ApplicationStatus.getInstance().getProjectConfiguration().getTargetAppBranch();

        if(context != null)
        {
            try
            {
                appKey = context.getPackageName();
                if(!TextUtils.isEmpty(appKey))
                {
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(appKey, 0);
                    appVersion = pInfo.versionName;
                }
            }
            catch(PackageManager.NameNotFoundException e)
            {
                Logger.e(TAG, "setAppAttributesForReporting", e);
            }
        }

        NewRelic.setAttribute(CommonAPMConstants.GeneralAttributes.APPLICATION_APP_KEY, appKey);
        NewRelic.setAttribute(CommonAPMConstants.GeneralAttributes.APPLICATION_APP_VERSION, appVersion);
        NewRelic.setAttribute(CommonAPMConstants.GeneralAttributes.APPLICATION_APP_PLATFORM, CommonAPMConstants.GeneralAttributes.APPLICATION_APP_PLATFORM_ANDROID);
        NewRelic.setAttribute(CommonAPMConstants.GeneralAttributes.APPLICATION_APP_BRANCH, appBranch);
    }

    /**
     * Descriptions that are null, or whose event or value is null, are skipped. A later
     * description with the same event name overwrites an earlier one. If no valid description
     * remains, the map is empty, so reportToHockeyGeneric drops the event and only New Relic
     * receives it.
     */
    public static void reportEvent(@NonNull String event, @Nullable EventDescription... eventDescriptions)
    {
        Map<String, Object> attributes = new HashMap<>();

        //translate EventDescription to a map
        if(eventDescriptions != null)
        {
            for(EventDescription eventDescription : eventDescriptions)
            {
                if(eventDescription != null)
                {
                    String edEvent = eventDescription.getEvent();
                    Object edValue = eventDescription.getValue();

                    if(edEvent != null && edValue != null)
                    {
                        attributes.put(edEvent, edValue);
                    }
                }
            }
        }

        reportToNewRelic(event, attributes);
        reportToHockeyGeneric(event, attributes);
    }

    public static void reportError(@NonNull String event, @Nullable Throwable t)
    {
        reportError(event, t, false);
    }

    /**
     * Deduplication happens only when reportOnlyOnce is true and t is non-null, so a null
     * throwable is always reported. The check and the add run in one synchronized block, so two
     * threads reporting the same class at once cannot both pass. For example, two IOExceptions
     * with the flag set produce one report, and the second returns early.
     */
    public static void reportError(@NonNull String event, @Nullable Throwable t, boolean reportOnlyOnce)
    {
        if(reportOnlyOnce && t != null)
        {
            synchronized(reportedErrors)
            {
                Class<? extends Throwable> clazz = t.getClass();
                if(reportedErrors.contains(clazz))
                    return;
                reportedErrors.add(clazz);
            }
        }
        reportErrorToHockey(event, t);
        reportErrorToNewRelic(event, t);
    }

    /**
     * Fills the caller's map in place, and a null t leaves it unchanged. The message key is added
     * only when the message is non-null. The trace and name keys are always added, possibly as
     * empty strings. The trace joins each frame's toString with "\n". An anonymous class has an
     * empty simple name.
     */
    public static void getStackTraceForReporting(@Nullable Throwable t, @NonNull Map<String, Object> map)
    {
        if(t != null)
        {
            String message = t.getMessage();
            if(message != null)
            {
                map.put(CommonAPMConstants.Events.ATTRIBUTE_STACK_TRACE_MESSAGE, message);
            }
            String stackTrace = "";
            if(t.getStackTrace() != null)
            {
                stackTrace = TextUtils.join("\n", t.getStackTrace());
            }
            map.put(CommonAPMConstants.Events.ATTRIBUTE_STACK_TRACE, stackTrace);

            String name = "";
            if(t.getClass() != null && t.getClass().getSimpleName() != null)
            {
                name = t.getClass().getSimpleName();
            }
            map.put(CommonAPMConstants.Events.ATTRIBUTE_STACK_TRACE_NAME, name);
        }
    }

    /**
     * With a null t the attribute map stays empty, so reportToHockeyGeneric sends nothing for this
     * error.
     */
    public static void reportErrorToHockey(@NonNull String event, @Nullable Throwable t)
    {
        boolean isHockeyEnabled = ApplicationStatus.getInstance().getProjectConfiguration().isHockeyCrashReportingEnabled();
        if(isHockeyEnabled)
        {
            Map<String, Object> attributes = new HashMap<>();
            getStackTraceForReporting(t, attributes);
            reportToHockeyGeneric(event, attributes);
        }
    }

    public static void reportToHockey(@NonNull String event, @Nullable Map<String, String> attributes)
    {
        boolean isHockeyEnabled = ApplicationStatus.getInstance().getProjectConfiguration().isHockeyCrashReportingEnabled();
        if(isHockeyEnabled)
        {
            MetricsManager.trackEvent(event, attributes);
        }
    }

    /**
     * With a null t the event is still recorded, with no attributes, as long as New Relic is
     * enabled and started.
     */
    public static void reportErrorToNewRelic(@NonNull String event, @Nullable Throwable t)
    {
        boolean isNewRelicEnabled = ApplicationStatus.getInstance().getProjectConfiguration().isNewRelicEnabled();
        if(isNewRelicEnabled)
        {
            Map<String, Object> attributes = new HashMap<>();
            getStackTraceForReporting(t, attributes);
            reportToNewRelic(event, attributes);
        }
    }

    /**
     * Copies into a fresh Map<String, Object>, because the wildcard-typed argument cannot be
     * passed to recordCustomEvent directly. A null map becomes an empty one. The event is dropped
     * without notice if the agent has not started.
     */
    public static void reportToNewRelic(@NonNull String event, @Nullable Map<String, ? extends Object> attributes)
    {
        boolean isNewRelicEnabled = ApplicationStatus.getInstance().getProjectConfiguration().isNewRelicEnabled();
        if(isNewRelicEnabled && NewRelic.isStarted() && event != null)
        {
            if(attributes == null)
            {
                attributes = new HashMap<>();
            }
            Map<String, Object> newRelicReportingObject = new HashMap<>(attributes);
            NewRelic.recordCustomEvent(event, newRelicReportingObject);
        }
    }

    /**
     * Keys and values are converted with toString, because HockeyApp takes string pairs. The
     * enable flag is checked here and again in reportToHockey. An empty map returns early, so an
     * event is never sent to Hockey without attributes.
     */
    public static void reportToHockeyGeneric(@NonNull String event, @Nullable Map<?, ?> attributes)
    {
        if(TextUtils.isEmpty(event) || attributes == null || attributes.isEmpty())
        {
            return;  //do not allow empty or null events or null attributes
        }

        boolean isHockeyEnabled = ApplicationStatus.getInstance().getProjectConfiguration().isHockeyCrashReportingEnabled();
        if(isHockeyEnabled)
        {
            Map<String, String> hockeyMap = new HashMap<>();
            for(Map.Entry<?, ?> entry : attributes.entrySet())
            {
                hockeyMap.put(entry.getKey().toString(), entry.getValue().toString());
            }
            reportToHockey(event, hockeyMap);
        }
    }

    /**
     * Both names must be non-empty, New Relic must be enabled in the configuration, and the agent
     * must have started. Otherwise the metric is dropped.
     */
    private static boolean isMetricReportingAllowed(String metricName, String metricCategory)
    {
        if(!TextUtils.isEmpty(metricName) && !TextUtils.isEmpty(metricCategory))
        {
            boolean isNewRelicEnabled = ApplicationStatus.getInstance().getProjectConfiguration().isNewRelicEnabled();
            if(isNewRelicEnabled && NewRelic.isStarted())
            {
                return true;
            }
        }
        return false;
    }

    public static void reportMetricToNewRelic(@NonNull String metricName, @NonNull String metricCategory, double value)
    {
        if(isMetricReportingAllowed(metricName, metricCategory))
        {
            NewRelic.recordMetric(metricName, metricCategory, value);
        }
    }

    public static void reportMetricToNewRelic(@NonNull String metricName, @NonNull String metricCategory)
    {
        if(isMetricReportingAllowed(metricName, metricCategory))
        {
            NewRelic.recordMetric(metricName, metricCategory);
        }
    }

    /**
     * A success is recorded as 0 and a failure as 1. For example, results true, false, false
     * record 0, 1 and 1, so the values count failures. The float literals widen to double and call
     * the value overload.
     */
    public static void reportMetricToNewRelic(String metricName, String metricCategory, boolean successfulOperation)
    {
        reportMetricToNewRelic(metricName, metricCategory, successfulOperation ? 0f : 1f);
    }

}
