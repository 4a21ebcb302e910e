package com.dradatro.android.runtasty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dradatro.android.common.util.react.ReactNativeUtil;
import com.dradatro.android.content.react.DradatroReactNativeCallbacks;
import com.dradatro.android.friends.view.FriendOverviewActivity;
import com.dradatro.android.gold.util.GoldUtils;
import com.dradatro.android.userprofile.edit.UserProfileEditActivity;

import app.core.AppVersion;
import app.core.ReactNativeManager;
import app.core.SessionPreferences;
import app.core.UserManager;

/**
 * The app's hooks for the React Native content: each one leads to the app's own screen or handling.
 */
public class RuntastyReactNativeCallbacks implements DradatroReactNativeCallbacks {

    private final RuntastyApp app;

    public RuntastyReactNativeCallbacks(RuntastyApp app) {
        this.app = app;
    }

    /** The session was refused: marked as logged out and reported as expired, which opens the login again. */
    @Override
    public void onUserAuthError(@NonNull Activity activity) {
        UserManager.getInstance(activity).loggedOut = true;
        SessionPreferences.getInstance().intCache.onNext(3);
    }

    @Override
    public void showFriendManagement(@NonNull Activity activity) {
        Intent intent = new Intent(activity, FriendOverviewActivity.class);
        intent.putExtra("friendsConfig", ReactNativeManager.getInstance().propsProvider.getFriendsConfiguration());
        activity.startActivity(intent);
    }

    /** With startProfileImagePicker the profile screen opens its avatar chooser at once. */
    @Override
    public void showNativeProfile(@NonNull Activity activity, boolean startProfileImagePicker) {
        activity.startActivity(new Intent(activity, UserProfileEditActivity.class).putExtra(UserProfileEditActivity.EXTRA_CHANGE_AVATAR, startProfileImagePicker));
    }

    /** The gold screen shows its own benefits; the title and text have no place there. */
    @Override
    public void showPremiumBenefits(@NonNull Activity activity, String benefitTitle, String benefitText, String trackingString) {
        GoldUtils.startGoldActivity(activity, trackingString, null);
    }

    @Override
    public void checkForReactBundle(Context context) {
        ReactNativeUtil.checkForBundleUpdateBaseGuarded(context, app.getRtNetworkConfiguration().getUrl(), AppVersion.get(context).name);
    }

    @Override
    public void onRnaUpdated() {
        ReactNativeManager.getInstance().reinitialize(false);
    }
}
