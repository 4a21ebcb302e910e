/*
 * Contract for reporting analytics, with one method per tracked action plus generic events.
 * Tracked actions include upgrade prompts, login, registration, sessions, sharing,
 * cross-promotion, screen views and purchases. TrackingProvider holds the implementation in use
 * and starts with DummyTracker. TrackingLifecycleHandler calls reportScreenView,
 * reportPushWooshEvent and reportEvent on it while an activity is resumed.
 */
package com.dradatro.android.tracking;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.tracking.events.PushWooshTrackingEvent;

import java.util.Map;

public interface CommonTracker {
    @Deprecated
    void reportGoProShowed(Context context, String action);

    void reportGoProClicked(Context context, String action);

    @Deprecated
    void reportGoProPurchased(Context context, String action);

    void reportLogin(Context context, int loginType, boolean connectedFacebook, String lastScreenViewTracked, boolean automatic);

    void reportRegistration(Context context, int iAuthenticationProviderType, String lastScreenViewTracked);

    void reportLoginConflict(Context context, int iAuthenticationProviderType);

    void reportUploadSession(Context context);

    void reportStartSession(Context context);

    void reportShareOnFacebookDone(Context context, String sportType, boolean success);

    void reportShareOnGPlusDone(Context context, String sportType);

    void reportShareOnTwitterDone(Context context, String sportType, boolean success);

    void reportShareViaMail(Context context, String sportType);

    void onEvent(String eventName, Map<String, String> params);

    void reportCrossPromoShow(Context context, String appId);

    void reportCrossPromoClick(Context context, String eventName, String appId, String source);

    /**
     * This takes an Activity rather than a Context; TrackingLifecycleHandler passes the resumed
     * one.
     */
    void reportScreenView(Activity context, String screenView);

    void reportPushWooshEvent(Activity activity, PushWooshTrackingEvent pushWooshTrackingEvent);

    /**
     * value is a boxed Long, so callers may pass null when there is no value.
     */
    void reportEvent(Context context, String category, String action, String label, Long value);

    /**
     * This may return null; DummyTracker always does.
     */
    String getCurrentScreen();

    void reportPurchase(Context context, String currency, double price, String productSKU, String purchaseToken);

    void reportTamperDetection(Context context);
}
