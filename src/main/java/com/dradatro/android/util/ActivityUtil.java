/*
 * Starts a list of activity intents from a caller context. A single intent is started alone.
 * Several intents are started together as one back stack with the last intent on top: on API 19
 * through a one-shot PendingIntent, and on other levels through startActivities.
 */
package com.dradatro.android.util;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.dradatro.android.logging.Logger;

import java.util.List;

public class ActivityUtil {

    private static final String TAG = "ActivityUtil";

    /**
     * start the activities in list
     *
     * @param launchIntents list of activities which should be started
     */
    @SuppressLint("InlinedApi")
    public static void launchActivities(Context caller, List<Intent> launchIntents) {
        if (launchIntents.size() == 1) {
            caller.startActivity(launchIntents.get(0));
        } else {
            Intent[] intentArray = launchIntents.toArray(new Intent[launchIntents.size()]);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                PendingIntent pi = PendingIntent.getActivities(caller, 23, intentArray, PendingIntent.FLAG_ONE_SHOT);
                try {
                    pi.send();
                } catch (PendingIntent.CanceledException e) {
                    // A cancelled PendingIntent is only logged, so none of the activities start
                    // and the caller is not told.
                    Logger.e(TAG, e.getMessage());
                }
            } else {
                caller.startActivities(intentArray, new Bundle());
            }
        }
    }
}
