/*
 * Groups the tracking values for the current gold flow (page count, previous screen, trigger
 * screen, trigger, and start and end times), each as a SettingObservable bound to a string key
 * with a default. GoldModel creates it lazily and increments its page count, and
 * GoldPurchaseDataModel.saveSnapshot copies the count, screens and trigger into a purchase record.
 */
package com.dradatro.android.gold.model;

import com.dradatro.android.common.util.binding.SettingObservable;

public class GoldCurrentDataModel {

    private static final String KEY_PAGE_COUNT = "CurrentGoldPageCount";
    private static final String KEY_PREVIOUS_SCREEN = "CurrentGoldPreviousScreen";
    private static final String KEY_TRIGGER_SCREEN = "CurrentGoldTriggerScreen";
    private static final String KEY_TRIGGER = "CurrentGoldTrigger";
    private static final String KEY_START_TIME = "startTime";
    private static final String KEY_END_TIME = "endTime";

    public final SettingObservable<Integer> pageCount;
    public final SettingObservable<String> previousScreen;
    public final SettingObservable<String> triggerScreen;
    public final SettingObservable<String> trigger;
    public final SettingObservable<Long> startTime;
    public final SettingObservable<Long> endTime;

    public GoldCurrentDataModel() {
        // Strings default to "unknown" and numbers to 0 until something is set; the two time keys
        // lack the CurrentGold prefix that the other keys share.
        pageCount = new SettingObservable<>(Integer.class, KEY_PAGE_COUNT, 0);
        previousScreen = new SettingObservable<>(String.class, KEY_PREVIOUS_SCREEN, "unknown");
        triggerScreen = new SettingObservable<>(String.class, KEY_TRIGGER_SCREEN, "unknown");
        trigger = new SettingObservable<>(String.class, KEY_TRIGGER, "unknown");
        startTime = new SettingObservable<>(Long.class, KEY_START_TIME, 0L);
        endTime = new SettingObservable<>(Long.class, KEY_END_TIME, 0L);
    }
}
