/*
 * Holds app-wide facts in a lazily created singleton. initialize(Context) reads the version name
 * and code plus manifest metadata (app secret, app market, the ProjectConfiguration class name),
 * instantiates that configuration by reflection, builds the terms URL and loads both login client
 * ids from resources. Other code reads these through getters; getLoginClientId picks production or
 * staging from the configuration. isApplicationBroughtToBackground and isAppRunning inspect
 * running tasks through ActivityManager, so initialize must run before them and before the getters
 * return loaded values; destroy() drops the singleton.
 */
package com.dradatro.android.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dradatro.android.common.data.VersionInfo;
import com.dradatro.android.common.util.debug.Log;

import java.util.List;

public class ApplicationStatus {
    public static final String APP_MARKET_AMAZON = "AMAZON";
    public static final String APP_MARKET_BLACKBERRY = "BLACKBERRY";
    public static final String APP_MARKET_SAMSUNG = "SAMSUNG";

    // AndroidManifest meta-data keys
    private static final String METADATA_APP_SECRET = "APP_SECRET";
    private static final String METADATA_FLURRY_API_KEY = "FLURRY_API_KEY";
    private static final String METADATA_PROJECT_CONFIGURATION_CLASS = "PROJECT_CONFIGURATION_CLASS";
    private static final String METADATA_PRO_APP_MARKET = "APP_MARKET";

    /**
     * Created on demand by getInstance() and cleared by destroy(); protected so a subclass can
     * install its own instance.
     */
    protected static ApplicationStatus instance;

    private ActivityManager am;

    protected Context context;

    // Application versioning
    private final VersionInfo appVersion = new VersionInfo();

    // App secrets
    private String appSecret = "";
    private String loginClientIdProduction = "";
    private String loginClientIdStaging = "";

    protected String appMarket;

    private ProjectConfiguration projectConfiguration;


    private String termsUrl;

    protected ApplicationStatus() {
    }

    public static ApplicationStatus getInstance() {
        if (instance == null) {
            instance = new ApplicationStatus();
        }

        return instance;
    }

    /**
     * An exception inside the try is logged and stops the loads after it, so fields not yet
     * assigned keep their initial values; the login client ids below load outside the try either
     * way.
     */
    public void initialize(Context context) {
        this.context = context;
        am = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);

        try {
            // load app version
            String appKey = context.getApplicationInfo().packageName;
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(appKey, PackageManager.GET_META_DATA);
            appVersion.name = pInfo.versionName;
            appVersion.code = pInfo.versionCode;

            // load meta data from AndroidManifest.xml
            Bundle metaData = context.getPackageManager().getApplicationInfo(appKey, PackageManager.GET_META_DATA).metaData;
            appSecret = metaData.getString(METADATA_APP_SECRET);
            appMarket = metaData.getString(METADATA_PRO_APP_MARKET);

            // load project configuration
            String projectConfigurationClassPath = metaData.getString(METADATA_PROJECT_CONFIGURATION_CLASS);
            // The class named in manifest metadata must be a ProjectConfiguration with an
            // accessible no-argument constructor, which newInstance() calls before init(context)
            // completes setup.
            Class<?> projectConfigurationClass = Class.forName(projectConfigurationClassPath);
            projectConfiguration = (ProjectConfiguration)projectConfigurationClass.newInstance();
            projectConfiguration.init(context);

            // generate terms url
            termsUrl = "https://www.terms.example/in-app/android/{app_key}/terms".replace("{app_key}", appKey.replace(".", "_"));
        } catch (Exception e) {
            Log.e("ApplicationStatus", "loadProjectConfiguration, Exception", e);
        }

        loginClientIdProduction = context.getString(R.string.flavor_login_client_id);
        loginClientIdStaging = context.getString(R.string.flavor_login_client_id_staging);
    }

    /**
     * Afterwards getInstance() builds a new uninitialized instance, while callers still holding
     * this one keep its loaded fields but no context or ActivityManager.
     */
    public void destroy() {
        am = null;
        instance = null;
        context = null;
    }

    /**
     * Checks if the top most task belongs to another package.
     *
     * @param pContext
     * Context
     * @return bool
     */
    public boolean isApplicationBroughtToBackground(Context pContext) {
        // Only the top task is fetched; the app counts as in the background when that task's top
        // activity belongs to another package, and an empty list gives false.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(pContext.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Getter for appSecret.
     *
     * @return String
     */
    public String getAppSecret() {
        return this.appSecret;
    }

    /**
     * Getter for appVersion.
     *
     * @return VersionInfo
     */
    public VersionInfo getAppVersion() {
        return this.appVersion;
    }

    /**
     * Getter for appLoginClientId.
     *
     * @return String
     */
    public String getLoginClientId() {
        // Needs projectConfiguration loaded; returns the production id when the configuration uses
        // production, else the staging id.
        return this.projectConfiguration.useProductionEnvironment() ? loginClientIdProduction : loginClientIdStaging;
    }

    /**
     * Getter for projectConfiguration.
     *
     * @param <T>
     *            generic type
     * @return ProjectConfiguration
     */
    public <T extends ProjectConfiguration> T getProjectConfiguration() {
        // Unchecked cast: the caller's target type picks T, so a mismatch surfaces as a
        // ClassCastException where the result is assigned, not here.
        return (T)projectConfiguration;
    }

    /**
     * Getter for termsUrl.
     *
     * @return String
     */
    public String getTermsUrl() {
        return this.termsUrl;
    }

    /**
     * Getter for appMarket. E.g. AMAZON, BLACKBERRY
     *
     * @return String
     */
    public String getAppMarket() {
        return appMarket;
    }

    public boolean isAppRunning(Context pContext) {
        return isAppRunning(pContext.getPackageName(), null);
    }

    public boolean isAppRunning(Context pContext, Class<? extends Activity> pClazzToIgnore) {
        return isAppRunning(pContext.getPackageName(), pClazzToIgnore);
    }

    /**
     * Matches by substring, so a task counts when its top activity's package contains pMain. With
     * pClazzToIgnore set, a task whose top activity class name contains that class's name is
     * skipped; e.g. ignoring a splash activity, a task topped by it does not make the app count as
     * running.
     */
    public boolean isAppRunning(String pMain, Class<? extends Activity> pClazzToIgnore) {
        // Uses the context stored by initialize(), not a passed Context, and asks for every
        // running task.
        ActivityManager manager = (ActivityManager)context.getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(Integer.MAX_VALUE);

        if (pClazzToIgnore == null) {
            int listSize = runningTasks.size();
            for (int i = 0; i < listSize; i++) {
                String topActivityPackageName = runningTasks.get(i).topActivity.getPackageName();

                if (topActivityPackageName.contains(pMain)) {
                    return true;
                }
            }
        }
        else {
            String clazzToIgnoreString = pClazzToIgnore.getName();

            int listSize = runningTasks.size();
            for (int i = 0; i < listSize; i++) {
                ComponentName componentName = runningTasks.get(i).topActivity;
                String topActivityClassName = componentName.getClassName();
                if (componentName.getPackageName().contains(pMain) && !topActivityClassName.contains(clazzToIgnoreString)) {
                    return true;
                }
            }
        }

        return false;

    }
}
