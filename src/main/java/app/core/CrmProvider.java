package app.core;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

/**
 * Provides methods for CRM initialization and communication.
 */
public interface CrmProvider {
    void initialize(Application application);

    Observable3 trackEvent(AnalyticsEvent analyticsEvent);

    Observable3 trackAttributes(CrmAttributes attrs);

    Observable3 login(String id);

    Observable3 logout();

    EngageSession getInbox();

    /**
     * Maps each provider type to its implementation class.
     */
    enum CrmProviderType {
        PUSHWOOSH(PushwooshCrmProvider.class),
        EMARSYS(EmarsysCrmProvider.class),
        /**
         * All maps to the interface itself rather than one implementation.
         */
        All(CrmProvider.class);

        public final Class<? extends CrmProvider> providerClass;

        CrmProviderType(Class<? extends CrmProvider> crmProviderClass) {
            // A null class is rejected at construction.
            Intrinsics.checkNotNullParameter(crmProviderClass, "crmProviderClass");
            this.providerClass = crmProviderClass;
        }
    }
}
