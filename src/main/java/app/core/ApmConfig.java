package app.core;

/**
 * Supplies the branch and the New Relic application token for performance monitoring.
 */
public abstract class ApmConfig {
    public abstract String getAppBranch();

    public abstract String getApplicationToken();
}
