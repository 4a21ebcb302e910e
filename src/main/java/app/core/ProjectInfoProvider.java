package app.core;

import com.dradatro.android.common.ProjectConfiguration;

/**
 * Supplies the app branch and New Relic application token to ApmConfig from the ProjectConfiguration singleton on
 * every call.
 */
public final class ProjectInfoProvider extends ApmConfig {
    @Override
    public String getAppBranch() {
        return ProjectConfiguration.getInstance().getTargetAppBranch();
    }

    @Override
    public String getApplicationToken() {
        return ProjectConfiguration.getInstance().getNewrelicApplicationToken();
    }
}
