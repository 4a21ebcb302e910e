package app.core;

/**
 * Supplies the branch and version strings for performance monitoring.
 */
public abstract class ApmConfig {
    public abstract String getAppBranch();

    public abstract String getAppVersion();
}
