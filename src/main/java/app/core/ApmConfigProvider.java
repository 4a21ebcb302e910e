/*
 * Lets a component hand out the ApmConfig that monitoring setup reads.
 */
package app.core;

public interface ApmConfigProvider {
    ApmConfig getApmConfig();
}
