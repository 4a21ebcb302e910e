/*
 * Defines what a CRM backend must offer: one-time setup with the Application, event and attribute
 * tracking, login and logout as deferred Completables, and inbox access. The nested enum maps each
 * provider kind to its implementing class, and All maps to the interface itself.
 */
package app.core;

import io.reactivex.Completable;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

/**
 * Provides methods for CRM initialization and communication.
 */
public interface CrmProvider {
    void initialize(Application application);

    Completable trackEvent(CrmAnalyticsEvent analyticsEvent);

    Completable trackAttributes(CrmAttributes attrs);

    Completable login(String id);

    Completable logout();

    EngageSession getInbox();

    enum CrmProviderType {
        PUSHWOOSH(PushwooshCrmProvider.class),
        EMARSYS(EmarsysCrmProvider.class),
        All(CrmProvider.class);

        public final Class<? extends CrmProvider> providerClass;

        CrmProviderType(Class<? extends CrmProvider> crmProviderClass) {
            Intrinsics.checkNotNullParameter(crmProviderClass, "crmProviderClass");
            this.providerClass = crmProviderClass;
        }
    }
}
