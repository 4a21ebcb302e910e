/*
 * Supplies the current CrmConfig to whatever holds this provider.
 */
package app.core;

public interface CrmConfigProvider {
    CrmConfig getConfig();
}
