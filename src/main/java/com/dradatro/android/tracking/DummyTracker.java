/*
 * No-op CommonTracker: each void method discards its arguments, and getCurrentScreen returns null.
 * TrackingProvider starts with one of these, so tracking calls made before initializeTracker
 * installs another tracker do nothing rather than failing on a null tracker.
 */
package com.dradatro.android.tracking;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.tracking.events.PushWooshTrackingEvent;

import java.util.Map;

public class DummyTracker implements CommonTracker {

    @Override
    public void reportGoProShowed(Context context, String action) {

    }

    @Override
    public void reportGoProClicked(Context context, String action) {

    }

    @Override
    public void reportGoProPurchased(Context context, String action) {

    }

    @Override
    public void reportLogin(Context context, int loginType, boolean connectedFacebook, String lastScreenViewTracked, boolean automatic) {

    }

    @Override
    public void reportRegistration(Context context, int iAuthenticationProviderType, String lastScreenViewTracked) {

    }

    @Override
    public void reportLoginConflict(Context context, int iAuthenticationProviderType) {

    }

    @Override
    public void reportUploadSession(Context context) {

    }

    @Override
    public void reportStartSession(Context context) {

    }

    @Override
    public void reportShareOnFacebookDone(Context context, String sportType, boolean success) {

    }

    @Override
    public void reportShareOnGPlusDone(Context context, String sportType) {

    }

    @Override
    public void reportShareOnTwitterDone(Context context, String sportType, boolean success) {

    }

    @Override
    public void reportShareViaMail(Context context, String sportType) {

    }

    @Override
    public void onEvent(String event, Map<String, String> params) {

    }

    @Override
    public void reportCrossPromoShow(Context context, String appId) {

    }

    @Override
    public void reportCrossPromoClick(Context context, String eventName, String appId, String source) {

    }

    /**
     * Screen views flushed by TrackingLifecycleHandler end here and are dropped.
     */
    @Override
    public void reportScreenView(Activity context, String screenView) {

    }

    /**
     * TrackingLifecycleHandler polls each event off its queue before calling this, so events
     * flushed while this tracker is active are lost rather than kept for a later tracker.
     */
    @Override
    public void reportPushWooshEvent(Activity activity, PushWooshTrackingEvent pushWooshTrackingEvent) {

    }

    /**
     * As with reportPushWooshEvent, analytics events reaching this method are already removed from
     * TrackingLifecycleHandler's queue.
     */
    @Override
    public void reportEvent(Context context, String category, String action, String label, Long value) {

    }

    @Override
    public String getCurrentScreen() {
        // A null return matches ScreenViews.NONE, meaning no current screen.
        return null;
    }

    @Override
    public void reportPurchase(Context context, String currency, double price, String productSKU, String purchaseToken) {

    }

    @Override
    public void reportTamperDetection(Context context) {

    }
}
