/*
 * Groups the tracking settings for the current Gold session: page count, previous and trigger
 * screens, trigger, and start and end times. GoldExtras writes previousScreen and GoldManager
 * increments pageCount.
 */
package app.core;

/**
 * Stores state specific to Gold tracking
 */
public final class GoldTrackingState {
    public final PreferenceSetting<Integer> pageCount;
    public final PreferenceSetting<String>  previousScreen;
    public final PreferenceSetting<String>  triggerScreen;
    public final PreferenceSetting<String>  trigger;

    public final PreferenceSetting<Long> startTime;
    public final PreferenceSetting<Long> endTime;


    public GoldTrackingState() {
        // The first four keys use a "CurrentGold" prefix, apart from the "PurchasedGold" keys;
        // their strings default to "unknown" and the count to 0.
        pageCount = new PreferenceSetting<Integer>(Integer.class, "CurrentGoldPageCount", 0);
        previousScreen = new PreferenceSetting<String>(String.class, "CurrentGoldPreviousScreen", "unknown");
        triggerScreen = new PreferenceSetting<String>(String.class, "CurrentGoldTriggerScreen", "unknown");
        trigger = new PreferenceSetting<String>(String.class, "CurrentGoldTrigger", "unknown");

        startTime = new PreferenceSetting<Long>(Long.class, "startTime", 0L);
        endTime = new PreferenceSetting<Long>(Long.class, "endTime", 0L);
    }
}
