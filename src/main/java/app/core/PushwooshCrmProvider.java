/*
 * Adapts the Pushwoosh push and in-app SDK to the CrmProvider contract. initialize fetches the
 * shared Pushwoosh instance once and registers for push; trackAttributes, login and logout read
 * that instance when they run, so they need initialize first, while trackEvent goes straight to
 * PushwooshInApp. Each tracking method returns a cold Completable: nothing is sent until it is
 * subscribed, and every subscription sends again. SDK callbacks complete the Completable on
 * success, or fail it with the SDK's exception, or with a generic one when none is given.
 */
package app.core;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.functions.Action;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import com.pushwoosh.Pushwoosh;
import com.pushwoosh.exception.PostEventException;
import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.inapp.PushwooshInApp;
import com.pushwoosh.notification.PushwooshNotificationSettings;

public final class PushwooshCrmProvider implements CrmProvider {
    /**
     * Null until initialize runs; a read before that throws an uninitialized-property exception,
     * which RxJava delivers as an error of the returned Completable.
     */
    Pushwoosh pushwoosh;

    @Override
    public final EngageSession getInbox() {
        return null;
    }

    @Override
    public final void initialize(Application app) {
        Intrinsics.checkParameterIsNotNull(app, "app");
        // A second call only logs, so multi-notification mode and push registration happen once
        // per provider.
        if (this.pushwoosh == null) {
            Pushwoosh instance = Pushwoosh.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instance, "Pushwoosh.getInstance()");
            this.pushwoosh = instance;
            PushwooshNotificationSettings.setMultiNotificationMode(true);
            Pushwoosh pushManager = this.pushwoosh;
            if (pushManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("pushManager");
            }
            pushManager.registerForPushNotifications();
        } else {
            Logger.tag("CrmPushwooshProvider").i("Ignoring CrmPushwooshProvider.init() as it is already initialized");
        }
    }

    @Override
    public final Completable trackAttributes(CrmAttributes attributes) {
        Intrinsics.checkParameterIsNotNull(attributes, "attributes");
        Completable completable = Completable.create((CompletableOnSubscribe) (new CompletableOnSubscribe() {
            public final void subscribe(CompletableEmitter emitter) {
                Intrinsics.checkParameterIsNotNull(emitter, "emitter");
                Pushwoosh pushManager = PushwooshCrmProvider.this.pushwoosh;
                if (pushManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pushManager");
                }

                // PushTags turns the attributes into a tags bundle, and the Completable ends only
                // when the SDK callback runs.
                pushManager.sendTags(PushTags.toTagsBundle(attributes.attributes), (Callback) (new Callback<Void, PushwooshException>() {
                    public final void process(Result<Void, PushwooshException> result) {
                        Intrinsics.checkParameterIsNotNull(result, "result");
                        if (result.isSuccess()) {
                            String message = "Attributes " + attributes.toString() + " sent successfully";
                            Logger.tag("CrmPushwooshProvider").d(message);
                            emitter.onComplete();
                        } else {
                            Logger.tag("CrmPushwooshProvider").e(result.getException(), "Exception while sending attributes! ");
                            Throwable error;
                            // A failed result with no exception still fails the Completable, with
                            // a generic "Unexpected error!" exception, so subscribers always get a
                            // terminal signal.
                            if (result.getException() != null) {
                                error = (Throwable) result.getException();
                            } else {
                                error = (Throwable) (new Exception("Unexpected error!"));
                            }

                            emitter.onError(error);
                        }
                    }
                }));
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(completable, "Completable.create { emi\u2026        }\n        }\n    }");
        return completable;
    }

    public final Completable trackEvent(CrmAnalyticsEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        Completable completable = Completable.create((CompletableOnSubscribe) (new CompletableOnSubscribe() {
            public final void subscribe(CompletableEmitter emitter) {
                // Posts the event's action with its parameters converted by PushTags; this path
                // does not read the pushwoosh field, so it works without initialize.
                PushwooshInApp.getInstance().postEvent(event.getAction(), PushTags.toTagsBundle(event.getParameters()), (Callback) (new Callback<Void, PostEventException>() {
                    public final void process(Result<Void, PostEventException> result) {
                        Intrinsics.checkParameterIsNotNull(result, "result");
                        if (result.isSuccess()) {
                            emitter.onComplete();
                        } else {
                            Throwable error;
                            if (result.getException() != null) {
                                error = (Throwable) result.getException();
                            } else {
                                error = (Throwable) (new Exception("Unexpected error!"));
                            }

                            emitter.onError(error);
                        }

                    }
                }));
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(completable, "Completable.create { emi\u2026          }\n            }");
        return completable;
    }

    public final Completable login(String userIdForTracking) {
        Intrinsics.checkParameterIsNotNull(userIdForTracking, "userIdForTracking");
        Completable completable = Completable.fromAction((Action) (new Action() {
            public final void run() {
                boolean hasUserId;
                // An empty id switches tracking to the device's hardware id, and a non-empty one
                // is used as given; for example, "" leads to the HWID and "u1" to u1.
                if (userIdForTracking.length() > 0) {
                    hasUserId = true;
                } else {
                    hasUserId = false;
                }

                if (hasUserId) {
                    PushwooshInApp.getInstance().setUserId(userIdForTracking);
                    String message = "Login: User id for tracking is set to: " + userIdForTracking;
                    Logger.tag("CrmPushwooshProvider").d(message);
                } else {
                    Logger.tag("CrmPushwooshProvider").d("Login: User id for tracking is set to: <HWID> (not logged in)");
                    PushwooshInApp inApp = PushwooshInApp.getInstance();
                    Pushwoosh pushManager = PushwooshCrmProvider.this.pushwoosh;
                    if (pushManager == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pushManager");
                    }

                    inApp.setUserId(pushManager.getHwid());
                }

            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(completable, "Completable.fromAction {\u2026ger.hwid)\n        }\n    }");
        return completable;
    }

    public final Completable logout() {
        // Always resets the in-app user id to the hardware id, the same fallback login uses for an
        // empty id.
        Completable completable = Completable.fromAction((Action) (new Action() {
            public final void run() {
                Logger.tag("CrmPushwooshProvider").d("Logout: User id for tracking is set to: <HWID> (not logged in)");
                PushwooshInApp inApp = PushwooshInApp.getInstance();
                Pushwoosh pushManager = PushwooshCrmProvider.this.pushwoosh;
                if (pushManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pushManager");
                }

                inApp.setUserId(pushManager.getHwid());
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(completable, "Completable.fromAction {\u2026d(pushManager.hwid)\n    }");
        return completable;
    }
}
