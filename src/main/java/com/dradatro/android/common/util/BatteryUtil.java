package com.dradatro.android.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reads the battery level once per call. Each call registers a new receiver that unregisters
 * itself after its first battery intent.
 */
public class BatteryUtil {


    private BatteryStatusListener listener;


    public void getCurrentBatteryStatus(Context context, BatteryStatusListener l) {
        // Overwritten on every call; each receiver reports to the listener it was created with.
        listener = l;
        context.registerReceiver(new BatteryStatusBroadcastReceiver(l), new IntentFilter(
            Intent.ACTION_BATTERY_CHANGED));
    }

    private class BatteryStatusBroadcastReceiver extends BroadcastReceiver {

        private final BatteryStatusListener listener;

        BatteryStatusBroadcastReceiver(BatteryStatusListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int rawlevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int level = -1;
                // Missing extras leave level at -1 and no callback is made. For example, a raw
                // level of 45 on a scale of 50 gives 90 with integer division.
                if (rawlevel >= 0 && scale > 0) {
                    level = (rawlevel * 100) / scale;
                    if (listener != null)
                        listener.onBatteryStatusReceived(new BatteryStatus(level, System.currentTimeMillis()));
                }
                // Runs even when the level was invalid, so one intent always ends this receiver.
                try {
                    context.unregisterReceiver(this);
                } catch (IllegalArgumentException e) {
                    // receiver already unregistered
                }
            }

        }
    }

    public static interface BatteryStatusListener {

        /**
         * Will be called after we received a battery level intent.
         */
        void onBatteryStatusReceived(BatteryStatus status);
    }

    /**
     * Class to store battery level and beloging time stamp
     */
    public static class BatteryStatus {

        private static final int ONE_HOUR_IN_MILLIS = 60 * 60 * 1000;

        private int batteryLevel = -1;
        private long timestamp = -1;


        public BatteryStatus(int bl, long ts) {
            this.batteryLevel = bl;
            this.timestamp = ts;
        }

        public int getBatteryLevel() {
            return batteryLevel;
        }

        public long getTimestamp() {
            return timestamp;
        }

        /**
         * Calculates current battery level difference per hour. Returns -1 incase of invalid data.
         *
         * @param compareTo
         * @return Returns per 1 hour. Eg if battery lowered from 20 to 10 in 3 hours, returns 3.33
         */

        public float getBatteryLevelDifferencePerHour(BatteryStatus compareTo) {
            float ret = -1f;
            if (compareTo != null && compareTo.getBatteryLevel() != -1) {
                // Both differences are absolute, so a rise and a drop give the same positive rate.
                // For example, 20 to 10 over 10,800,000 ms gives 10 / 3 = 3.33. Equal timestamps
                // make tDiff 0, and the float division then yields Infinity or NaN instead of
                // throwing. Only compareTo's level is checked for -1.
                float tDiff = (float) Math.abs(timestamp - compareTo.getTimestamp());
                float diff = (float) Math.abs(batteryLevel - compareTo.getBatteryLevel());
                ret = (diff / (tDiff / ONE_HOUR_IN_MILLIS));

            }
            return ret;
        }
    }

}
