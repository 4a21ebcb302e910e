/*
 * The manager posts onUserAuthError, showFriendManagement and showNativeProfile to the current
 * activity's UI thread, and it calls checkForReactBundle and onRnaUpdated directly.
 */
package com.dradatro.android.content.react;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

public interface DradatroReactNativeCallbacks {

    void onUserAuthError(@NonNull Activity activity);

    void showFriendManagement(@NonNull Activity activity);

    void showNativeProfile(@NonNull Activity activity, boolean startProfileImagePicker);

    void showPremiumBenefits(@NonNull Activity activity, String benefitTitle, String benefitText, String trackingString);

    void checkForReactBundle(Context context);

    void onRnaUpdated();
}
