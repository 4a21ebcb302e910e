/*
 * Implements the CRM contract on top of the engage SDK, using a config object passed in at
 * construction. initialize must run first. It builds the SDK configuration and wires up the worker
 * thread, response chain, request manager and sessions, storing them in static EngageRegistry
 * fields. trackEvent, login and logout return Completables that read those registry fields only
 * when subscribed, so initialize must have completed before they are subscribed. The inbox is
 * created lazily on first request.
 */
package app.core;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.HandlerThread;

import io.reactivex.Completable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class EmarsysCrmProvider implements CrmProvider {
    static final KProperty[] crmInboxProperty = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(EmarsysCrmProvider.class), "crmInbox", "getCrmInbox()Lcom/dradatro/android/crm/providers/CrmInbox;"))};
    private String TAG;
    private EmarsysConfig config;
    /**
     * Builds one InboxService on the first getInbox call and returns that same instance
     * afterwards; Kotlin's default lazy is synchronized, so concurrent first calls still build
     * only one.
     */
    private Lazy inboxLazy;
    /**
     * The response chain keeps only a weak reference to the status listener, so this strong field
     * keeps the listener reachable for as long as the provider lives.
     */
    private EngageStatusListener strongStatusListener;

    public EmarsysCrmProvider(EmarsysConfig config) {
        this.config = config;
        this.inboxLazy = LazyKt.lazy(new Function0<EngageSession>() {
            @Override
            public final EngageSession invoke() {
                return new InboxService();
            }
        });
    }

    /**
     * These static accessors let the anonymous listener and the login action read private fields
     * of the enclosing instance.
     */
    public static final String getTag(EmarsysCrmProvider provider) {
        return provider.TAG;
    }

    public static final EmarsysConfig getConfig(EmarsysCrmProvider provider) {
        return provider.config;
    }

    @Override
    public final void initialize(Application app) {
        EngageConfig.Builder builder;
        Intrinsics.checkNotNullParameter(app, "app");
        (builder = new EngageConfig.Builder()).application = app;
        builder.applicationCode = this.config.applicationCode;
        builder.applicationPassword = this.config.applicationPassword;
        builder.deviceInfo = new DeviceInfo();
        // The SDK's debug mode follows the app's debuggable manifest flag, not any value in the
        // config.
        boolean debuggable = (builder.application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // A builder without plugins gets an empty array, so the enable loop below can iterate
        // without a null check.
        builder.plugins = builder.plugins == null ? new EnginePlugin[0] : builder.plugins;
        final EngageConfig engageConfig = new EngageConfig(builder.application, builder.applicationCode, builder.applicationPassword, builder.defaultChannel, debuggable, builder.idlingEnabled, builder.deviceInfo, builder.eventCallback, builder.plugins);
        EngageLog.log(LogTopic.MOBILE_ENGAGE, "Argument: %s", engageConfig);
        // Plugins are enabled here, before the IN_APP_MESSAGING check further down, so that check
        // sees them when deciding whether to add the in-app response handlers.
        for (EnginePlugin plugin : engageConfig.plugins) {
            PluginRegistry.enable(plugin);
        }
        EngageRegistry.config = engageConfig;
        IdlingResources.enabled = engageConfig.idlingEnabled;
        // The idling resource exists only when idling is enabled; every place that increments its
        // counter checks the same flag first.
        IdlingResources.resource = IdlingResources.enabled ? new MobileEngageIdlingResource("mobile-engage-idling-resource") : null;
        new EngageStartup();
        // A random suffix gives each call its own uniquely named handler thread, which backs the
        // executor shared by the request manager and the in-app handler.
        HandlerThread handlerThread = new HandlerThread("CoreSDKHandlerThread-" + UUID.randomUUID().toString());
        handlerThread.start();
        EngageRegistry.threadExecutor = new HandlerThreadExecutor(handlerThread);
        Application application = engageConfig.application;
        // The static flag prevents lifecycle callbacks from being registered twice in one process
        // if initialize is called again.
        if (!ActivityTracker.isRegistered) {
            application.registerActivityLifecycleCallbacks(new ActivityTracker());
            ActivityTracker.isRegistered = true;
        }
        List<ResponseHandler> handlers = new ArrayList<>();
        // Without in-app messaging, the chain is built with an empty handler list.
        if (PluginRegistry.isEnabled(Feature.IN_APP_MESSAGING)) {
            handlers.add(new MeIdSaver(new SdkPreferences(application)));
            handlers.add(new InAppMessageResponseHandler(EngageRegistry.threadExecutor, new InAppResponseParser(), new ViewedMessageStore(), new ClickStore(), new InAppDataStore(application)));
        }
        // The chain is created before the request manager and both sessions because each of them
        // is handed this same instance.
        EngageRegistry.responseChain = new ResponseChain(handlers, engageConfig.defaultChannel);
        RequestManager requestManager = new RequestManager(EngageRegistry.threadExecutor, new ConnectionFactory(application, EngageRegistry.threadExecutor), new StorageFactory(application), EngageRegistry.responseChain);
        EngageRegistry.engageSession = new EngageSessionImpl(engageConfig, requestManager, new SdkPreferences(application), EngageRegistry.responseChain);
        EngageRegistry.inboxSession = new InboxSessionImpl(engageConfig, requestManager);
        // Errors and messages reported by the SDK are only logged, under this provider's tag.
        EngageStatusListener statusListener = new EngageStatusListener() {
            @Override
            public final void onError(String id, Exception error) {
                Intrinsics.checkNotNullParameter(id, "id");
                Intrinsics.checkNotNullParameter(error, "error");
                String tag = EmarsysCrmProvider.getTag(EmarsysCrmProvider.this);
                String message = error.getMessage();
                Logger.forTag(tag).e(error, message);
            }

            @Override
            public final void onMessage(String id, String message) {
                Intrinsics.checkNotNullParameter(id, "id");
                Intrinsics.checkNotNullParameter(message, "message");
                Logger.forTag(EmarsysCrmProvider.getTag(EmarsysCrmProvider.this)).i(message);
            }
        };
        ResponseChain responseChain = EngageRegistry.responseChain;
        EngageLog.log(LogTopic.MOBILE_ENGAGE, "Argument: %s", statusListener);
        responseChain.statusListenerRef = new WeakReference<>(statusListener);
        this.strongStatusListener = statusListener;
    }

    @Override
    public final Completable trackEvent(CrmAnalyticsEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Completable.fromAction defers the work: nothing is sent until the result is subscribed,
        // and each subscription sends the event again.
        Completable fromAction = Completable.fromAction(new TrackEventRunnable(event));
        Intrinsics.checkNotNullExpressionValue(fromAction, "Completable.fromAction {\u2026ters.toStringMap())\n    }");
        return fromAction;
    }

    @Override
    public final Completable trackAttributes(CrmAttributes attributes) {
        Intrinsics.checkNotNullParameter(attributes, "attributes");
        Completable complete = Completable.complete();
        Intrinsics.checkNotNullExpressionValue(complete, "Completable.complete()");
        return complete;
    }

    @Override
    public final Completable login(final String userIdForTracking) {
        Intrinsics.checkNotNullParameter(userIdForTracking, "userIdForTracking");
        Completable fromAction = Completable.fromAction(new CompletableAction() {
            @Override
            public final void run() {
                // A non-empty id logs in as a known contact, using the staging or production
                // contact field chosen by the config. An empty string falls back to an anonymous
                // login payload. In both cases the payload is stored in the registry before the
                // session login is triggered.
                if (userIdForTracking.length() > 0) {
                    int contactFieldId;
                    if (EmarsysCrmProvider.getConfig(EmarsysCrmProvider.this).useStaging) {
                        contactFieldId = ContactFieldIds.stagingContactFieldId();
                    } else {
                        contactFieldId = ContactFieldIds.productionContactFieldId();
                    }
                    String contactFieldValue = userIdForTracking;
                    if (contactFieldValue == null) {
                        throw new IllegalArgumentException("ContactFieldValue must not be null!");
                    }
                    LoginPayload loginPayload = new LoginPayload(contactFieldId, contactFieldValue);
                    EngageRegistry.setLoginPayload(loginPayload);
                    EngageRegistry.engageSession.login();
                    return;
                }
                LoginPayload anonymousLoginPayload = new LoginPayload();
                EngageRegistry.setLoginPayload(anonymousLoginPayload);
                EngageRegistry.engageSession.login();
            }
        });
        Intrinsics.checkNotNullExpressionValue(fromAction, "Completable.fromAction {\u2026ppLogin()\n        }\n    }");
        return fromAction;
    }

    @Override
    public final Completable logout() {
        // Uses the shared LogoutAction instance; the logout request is built and sent only when
        // the Completable is subscribed.
        Completable fromAction = Completable.fromAction(LogoutAction.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(fromAction, "Completable.fromAction {\u2026eEngage.appLogout()\n    }");
        return fromAction;
    }

    @Override
    public final EngageSession getInbox() {
        // The cast is needed because the Lazy field is declared raw.
        return (EngageSession) inboxLazy.getValue();
    }
}
