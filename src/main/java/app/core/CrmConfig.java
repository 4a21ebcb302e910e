package app.core;

/**
 * What an application implementing CrmConfigProvider hands to CrmManager.initialize when CRM is
 * enabled.
 */
public final class CrmConfig {
}
