package app.core;

import android.content.pm.ApplicationInfo;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.common.ProjectConfiguration;

/**
 * The kind of build that runs: a debug build is one whose manifest marks it debuggable, a staging
 * build one whose project configuration does not use the production environment.
 */
public final class BuildFlavor {

    private BuildFlavor() {
    }

    public static boolean isDebugBuild() {
        RtApplication application = RtApplication.getInstance();
        return application != null && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isStagingBuild() {
        return !ProjectConfiguration.getInstance().useProductionEnvironment();
    }
}
