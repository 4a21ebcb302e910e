/*
 * Decides whether the welcome, rating and new-recipes items should be shown. It combines launch
 * counts from VersionKit, a per-version rating flag saved in its own preferences file, and an
 * in-memory cancel flag that suppresses all three. It is a process-wide singleton, so the cancel
 * flag and the first context passed in are shared by every caller.
 */
package com.dradatro.android.runtasty.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradatro.android.runtasty.R;

public class FirstItemManager {

    private static FirstItemManager firstItemManager = null;
    private static final String KEY_FIRST_ITEM_MANAGER = "firstItemManager";
    private static final String KEY_FIRST_ITEM_MANAGER_RATING_ACCEPTED = "firstItemManagerRatingAccepted";
    private static SharedPreferences.Editor editor;
    private static SharedPreferences prefs;

    /**
     * Not persisted; it lasts until reset or until the process ends.
     */
    private boolean hasCanceled = false;

    private Context context;

    private FirstItemManager(Context context) {
        this.context = context;
    }

    public static FirstItemManager getInstance(Context context) {
        if (firstItemManager == null) {
            firstItemManager = new FirstItemManager(context);
        }
        // Preferences and editor are static and reassigned on every call, even when the instance
        // already exists.
        prefs = context.getSharedPreferences(KEY_FIRST_ITEM_MANAGER, Context.MODE_PRIVATE);
        editor = prefs.edit();
        return firstItemManager;
    }

    public boolean shouldDisplayWelcomeItem() {
        return VersionKit.getInstance(context).isFirstAppLaunch() && !hasCanceled;
    }

    public boolean shouldDisplayRatingItem() {
        // The key carries the version code, e.g. version 7 reads firstItemManagerRatingAccepted7,
        // so accepting in one version does not hide the item in the next.
        boolean hasAlreadyAcceptedForVersion = prefs.getBoolean(
                KEY_FIRST_ITEM_MANAGER_RATING_ACCEPTED + VersionKit.getInstance(context).currentVersionCode(), false);
        int atLeastNumberOfAppLaunches = context.getResources().getInteger(R.integer.runtasty_app_launch_between_start);
        int atMostNumberOfAppLaunches = context.getResources().getInteger(R.integer.runtasty_app_launch_between_end);
        // Both bounds are inclusive and are compared against launches of the current version only.
        return VersionKit.getInstance(context).isAppLaunchBetweenForVersion(atLeastNumberOfAppLaunches, atMostNumberOfAppLaunches,
                VersionKit.getInstance(context).currentVersionCode())
                && !hasAlreadyAcceptedForVersion && !hasCanceled;
    }

    public boolean shouldDisplayNewRecipesItem() {
        // Version code 1, or 0 when the lookup fails, never shows this item.
        return VersionKit.getInstance(context).isFirstAppLaunchForCurrentVersion() && VersionKit.getInstance(context).currentVersionCode() > 1 && !hasCanceled;
    }

    public void setHasAcceptedItem(boolean hasAccepted) {
        editor.putBoolean(KEY_FIRST_ITEM_MANAGER_RATING_ACCEPTED + VersionKit.getInstance(context).currentVersionCode(), hasAccepted);
        editor.apply();
    }

    public void setHasCanceledItem(boolean hasCanceled) {
        this.hasCanceled = hasCanceled;
    }
}
