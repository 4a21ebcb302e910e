/*
 * Base for CRM analytics events: each subclass supplies an action name and an optional parameter
 * map.
 */
package app.core;

import java.util.Map;

public abstract class CrmAnalyticsEvent extends CrmPayload {
    public abstract String getAction();

    public abstract Map<String, Object> getParameters();

    public CrmAnalyticsEvent() {
        super((byte) 0);
    }
}
