/*
 * Runnable that does the work done on each app start. It may initialise ApptimizeTracker, passes
 * the license state to WebService, and reads and increments a persisted start counter. On the very
 * first start it derives unit defaults from the locale. It then reports failed integrity checks,
 * sends CRM attributes and requests app settings from WebService. The shared AppPreferences holder
 * is created lazily before each access, the count is read and branched on, and count plus one is
 * stored before the later reporting steps run.
 */
package app.core;

import android.app.Application;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.CommonUtils;
import com.dradatro.android.user.model.UserConstants;
import com.jalvetro.dexguard.runtime.detection.CertificateChecker;
import com.jalvetro.dexguard.runtime.detection.TamperDetector;

import java.util.Locale;

public final class AppStartTask implements Runnable {

    private final Application application;
    private final AppBase handler;

    public AppStartTask(AppBase handler, Application application) {
        this.handler = handler;
        this.application = application;
    }

    @Override
    public final void run() {
        Application application = this.application;
        ProjectConfiguration instance = ProjectConfiguration.getInstance();
        // Apptimize is initialised here only when it is enabled but not required at startup; when
        // it is required at startup, this task leaves it alone.
        if (instance.isApptimizeEnabled() && !instance.isApptimizeNeededOnStartup()) {
            if (ApptimizeTracker.instance == null) {
                ApptimizeTracker.instance = new ApptimizeTracker();
            }
            ApptimizeTracker.instance.initialize(application);
        }
        WebService.setValidLicense(instance.isValidLicense());
        // PreferenceHolder.preferences is a shared static that may still be null, so it is checked
        // before every use below.
        if (PreferenceHolder.preferences == null) {
            PreferenceHolder.preferences = new AppPreferences();
        }
        int appStartCount = PreferenceHolder.preferences.appStartCount.get().intValue();
        Logger.forTag("AppStartHandler").i("Handling app start. Count: ".concat(String.valueOf(appStartCount)));
        // A count of zero means no start has been recorded yet, so the first-session time is
        // stored and unit defaults are derived. On later starts the first-session time is recorded
        // only if its stored value is still 0.
        if (appStartCount == 0) {
            CrmAppAttributes.recordFirstSessionTime();
            SessionPreferences session = SessionPreferences.getInstance();
            // Derive default unit settings from the device locale on first start
            Locale locale = Locale.getDefault();
            int unitSystem = CommonUtils.isMetric(locale) ? UserConstants.UNIT_SYSTEM.UNIT_SYSTEM_DISTANCE.METRIC : UserConstants.UNIT_SYSTEM.UNIT_SYSTEM_DISTANCE.IMPERIAL;
            session.unitSystem.set(unitSystem);
            int temperatureUnit = CommonUtils.isCelsius(locale) ? UserConstants.UNIT_SYSTEM.UNIT_SYSTEM_TEMPERATURE.CELSIUS : UserConstants.UNIT_SYSTEM.UNIT_SYSTEM_TEMPERATURE.FAHRENHEIT;
            session.unitSystemTemperature.set(temperatureUnit);
            int weightUnit = CommonUtils.getWeightUnit(locale);
            // The weight unit is saved only when it is kilogram or pound; any other returned value
            // leaves the session's weight setting untouched.
            if (weightUnit == UserConstants.UNIT_SYSTEM.UNIT_SYSTEM_WEIGHT.KILOGRAM || weightUnit == UserConstants.UNIT_SYSTEM.UNIT_SYSTEM_WEIGHT.POUND) {
                session.unitSystemWeight.set(weightUnit);
            }
        } else {
            if (PreferenceHolder.preferences == null) {
                PreferenceHolder.preferences = new AppPreferences();
            }
            if (PreferenceHolder.preferences.firstAppStart.get().longValue() == 0) {
                CrmAppAttributes.recordFirstSessionTime();
            }
        }
        // Example: a stored count of 0 becomes 1 here, so the next run takes the else branch
        // above.
        appStartCount++;
        if (PreferenceHolder.preferences == null) {
            PreferenceHolder.preferences = new AppPreferences();
        }
        PreferenceHolder.preferences.appStartCount.set(Integer.valueOf(appStartCount));
        // Reporting needs the flag plus a nonzero result from either check. Because of
        // short-circuiting, the certificate check runs only when the APK check returned 0.
        if (instance.isTamperDetectionEnabled() && (TamperDetector.checkApk(application) != 0 || CertificateChecker.checkCertificate(application) != 0)) {
            ProjectConfiguration.getInstance().getTrackingReporter().reportTamperDetection(application);
        }
        CrmManager.INSTANCE.sendAttributes(new CrmAppAttributes(application));
        WebService.getAppSettings(new AppSettingsConverter(), new AppSettingsListener());
    }
}
