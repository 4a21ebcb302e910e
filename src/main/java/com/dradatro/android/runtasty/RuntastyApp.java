/*
 * Sets up the process when it starts. It stores the application context in a static field,
 * prepares file downloads and counts the launch. It then gives the React Native manager a host,
 * props and callbacks, re-initializes it and checks for a newer bundle. The base application pulls
 * its settings through the provider methods. Each of these builds a new object per call, except
 * the project configuration, which is initialized once and reused. Deep links for one host go to a
 * friends handler, gated by the session's login state.
 */
package com.dradatro.android.runtasty;

import android.content.Context;
import android.content.Intent;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.common.util.react.CommonReactNativeConfig;
import com.dradatro.android.common.util.react.ReactNativeUtil;
import com.dradatro.android.content.react.props.AppConfigProps;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.deeplinking.FriendsDeepLinkHandler;
import com.dradatro.android.runtasty.utils.VersionKit;
import com.liulishuo.filedownloader.FileDownloader;

import app.core.ActionSequence;
import app.core.ApmConfig;
import app.core.ApmConfigProvider;
import app.core.AppBase;
import app.core.AppStartConfig;
import app.core.AppStartConfigProvider;
import app.core.AppVersion;
import app.core.BuildFlavor;
import app.core.DeepLinkConfigProvider;
import app.core.DeepLinkConfiguration;
import app.core.HubsConfig;
import app.core.LiteAppStartHandler;
import app.core.LoginChecker;
import app.core.LoginConfig;
import app.core.LoginConfigProvider;
import app.core.RuntastyLoginConfig;
import app.core.NavigationIntentProvider;
import app.core.ProjectInfoProvider;
import app.core.ReactNativeManager;
import app.core.RtNetworkConfiguration;
import app.core.RtNetworkConfigurationProvider;
import app.core.SessionPreferences;

/**
 * The Runtasty application: hands the start chain its configurations. The project configuration is
 * the one named by the manifest's PROJECT_CONFIGURATION_CLASS meta-data.
 */
public class RuntastyApp extends DradatroBaseApplication implements AppStartConfigProvider, LoginConfigProvider,
        ApmConfigProvider, RtNetworkConfigurationProvider, DeepLinkConfigProvider {

    /**
     * Null until onCreate runs, and then it holds the application for the life of the process.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so that getContext already works while the base class starts
        // up.
        context = this;
        super.onCreate();
        // Video downloads (recipe and how-to) and the launch counts of the recipe list's info items.
        FileDownloader.setup(this);
        // onCreate runs once per process start, so the count grows by one for each start.
        VersionKit.getInstance(this).incrementAppLaunchCount();
        // React Native content: the manager gets this app as its host and the app's props and hooks,
        // and a due bundle check runs
        ReactNativeManager reactNativeManager = ReactNativeManager.getInstance();
        reactNativeManager.host = ReactNativeUtil.getReactBaseConfigurationProvider(this, BuildFlavor.isDebugBuild());
        // getRtNetworkConfiguration builds a new HubsConfig on each call; the base address is read
        // here and again for the bundle check.
        CommonReactNativeConfig reactConfig = new CommonReactNativeConfig(this, getRtNetworkConfiguration().getUrl(), AppVersion.get(this).name) {
            @Override
            public FriendsConfiguration getFriendsConfiguration() {
                FriendsConfiguration friendsConfiguration = new FriendsConfiguration();
                // Uses the same page size as the deep-link configuration; only the source value
                // differs between the two.
                friendsConfiguration.syncPageSize = 100;
                friendsConfiguration.source = "content";
                return friendsConfiguration;
            }

            /** The news feed visits that ContentModule counts go back to the React screens. */
            @Override
            public AppConfigProps getAppConfigProps() {
                // Uses the static context assigned earlier in onCreate.
                return super.getAppConfigProps().newsFeedVisits(context);
            }
        };
        reactConfig.setCallbacks(new RuntastyReactNativeCallbacks(this));
        reactNativeManager.propsProvider = reactConfig;
        // Called after host, callbacks and props have been assigned, so the re-initialized manager
        // uses all three.
        reactNativeManager.reinitialize(false);
        // Checks for a bundle update with the same base address and version name that the props
        // were built from.
        ReactNativeUtil.checkForBundleUpdateBaseGuarded(this, getRtNetworkConfiguration().getUrl(), AppVersion.get(this).name);
    }

    @Override
    public AppBase createAppStartHandler(Context context) {
        return new LiteAppStartHandler();
    }

    @Override
    public ProjectConfiguration getProjectConfiguration() {
        ApplicationStatus status = ApplicationStatus.getInstance();
        // The application status is initialized only the first time; later calls return the
        // configuration already stored.
        if (status.getProjectConfiguration() == null) {
            status.initialize(this);
        }
        return status.getProjectConfiguration();
    }

    @Override
    public AppStartConfig getAppStartConfig() {
        return new NavigationIntentProvider();
    }

    @Override
    public LoginConfig getLoginConfig() {
        return new RuntastyLoginConfig();
    }

    @Override
    public ApmConfig getApmConfig() {
        return new ProjectInfoProvider();
    }

    @Override
    public RtNetworkConfiguration getRtNetworkConfiguration() {
        // Each call creates a new HubsConfig for this application.
        return new HubsConfig(this);
    }

    /** The app's deep links (e.g. the inbox's, handed on by ContentModule) go to the friends screens. */
    @Override
    public DeepLinkConfiguration getDeepLinkConfig() {
        // Each call builds a new configuration, and getSchemes builds a new friends handler each
        // time it is asked.
        return new DeepLinkConfiguration() {
            @Override
            public ActionSequence[] getSchemes() {
                FriendsConfiguration friendsConfiguration = new FriendsConfiguration();
                friendsConfiguration.syncPageSize = 100;
                friendsConfiguration.source = "deeplink";
                return new ActionSequence[]{new FriendsDeepLinkHandler(RuntastyApp.this, friendsConfiguration)};
            }

            @Override
            public String[] getSupportedHosts() {
                // The only host accepted for deep links.
                return new String[]{"www.sportstracker.example"};
            }

            @Override
            public LoginChecker getLoginChecker() {
                // The lambda reads the login state each time a check runs, not once when the
                // configuration is made.
                return () -> SessionPreferences.getInstance().isLoggedIn();
            }

            @Override
            public Intent getLaunchIntent() {
                // The package manager returns null here when the package has no launcher activity.
                return getPackageManager().getLaunchIntentForPackage(getPackageName());
            }
        };
    }
}
