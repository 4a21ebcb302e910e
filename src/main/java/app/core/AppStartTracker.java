/*
 * Times app startup as a fixed chain of numbered events: onCreate(Application) starts (2), the
 * start handler starts (0) and ends (1), onCreate ends (3), StartActivity is created (4), and the
 * UI is ready (5). onEvent stamps each event with SystemClock.elapsedRealtime and checks that the
 * previous event was the expected one; any break marks the run invalid, and event 2 resets
 * everything. On event 5 a valid, unreported run sends two durations to ApmUtils. All state is
 * static and shared through INSTANCE, whose activity callback supplies event 4.
 */
package app.core;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.dradatro.android.appstart.StartActivity;

public final class AppStartTracker implements Application.ActivityLifecycleCallbacks {

    // The timestamp of onCreate(Application)
    private static long onCreateStartTime;

    private static long appStartHandlerStartTime;
    private static long appStartHandlerEndTime;

    private static long appCreateEndTime;
    private static long activityCreatedTime;
    private static long uiReadyTime;

    public static final AppStartTracker INSTANCE = new AppStartTracker();
    /**
     * The event seen just before the current one; -1 means none yet, so an event 0 with no prior
     * event 2 fails its order check.
     */
    private static int lastEvent = -1;
    /**
     * Cleared by any out-of-order event and set again only by event 2, so one bad step spoils the
     * whole run.
     */
    private static boolean startupValid = true;

    /**
     * Stops a repeated event 5 from reporting twice; only event 2 clears it for the next run.
     */
    private static boolean reported = false;

    private AppStartTracker() {

    }

    /**
     * Callers must send events in the order 2, 0, 1, 3, 4, 5 for a report to be sent; an unknown
     * number changes no timestamp but still becomes lastEvent.
     */
    public final void onEvent(int event) {
        switch (event) {
        case 0: // app start handler started
            // the app start handler has to run right after onCreate(Application) started
            if (lastEvent != 2) {
                startupValid = false;
            }
            appStartHandlerStartTime = SystemClock.elapsedRealtime();
            break;
        case 1: // app start handler finished
            if (lastEvent != 0) {
                startupValid = false;
            }
            appStartHandlerEndTime = SystemClock.elapsedRealtime();
            break;
        case 2: // onCreate(Application) started
            // Zeroes every earlier timestamp so a new run never reuses values from a previous one.
            appStartHandlerStartTime = 0;
            appStartHandlerEndTime = 0;
            appCreateEndTime = 0;
            activityCreatedTime = 0;
            uiReadyTime = 0;
            startupValid = true;
            reported = false;
            onCreateStartTime = SystemClock.elapsedRealtime();
            break;
        case 3: // onCreate(Application) finished
            if (lastEvent != 1) {
                startupValid = false;
            }
            appCreateEndTime = SystemClock.elapsedRealtime();
            break;
        case 4: // start activity created
            if (lastEvent != 3) {
                startupValid = false;
            } else {
                // Even when event 4 follows event 3 correctly, the run is invalid if isLoggedIn()
                // returns false.
                if (!SessionPreferences.getInstance().isLoggedIn()) {
                    startupValid = false;
                }
            }
            activityCreatedTime = SystemClock.elapsedRealtime();
            break;
        case 5: // UI ready
            if (lastEvent != 4) {
                startupValid = false;
            }
            uiReadyTime = SystemClock.elapsedRealtime();
            if (startupValid && (!reported)) {
                reported = true;
                // For example, a handler start of 1000 and an end of 1250 give 250 ms, and an
                // onCreate start of 1000 with the UI ready at 3400 gives a timeToUi of 2400 ms.
                long operationTime = appStartHandlerEndTime - appStartHandlerStartTime;
                long timeToUi = uiReadyTime - onCreateStartTime;
                // durations out of the expected range are reported as errors with all timestamps
                if (0 > operationTime || 10000 < operationTime || 0 > timeToUi || 30000 < timeToUi) {
                    // Values from 0 to 10000 ms for the handler and 0 to 30000 ms to the UI are
                    // accepted; a timeToUi of 31000 takes this error branch.
                    ApmUtils.recordEvent("performance_error_android",
                            MapsKt.mapOf(
                                    new Pair<>("onCreateApplicationStartTimestamp", onCreateStartTime),
                                    new Pair<>("appStartHandlerStartTimestamp", appStartHandlerStartTime),
                                    new Pair<>("appStartHandlerEndTimestamp", appStartHandlerEndTime),
                                    new Pair<>("onCreateApplicationEndTimestamp", appCreateEndTime),
                                    new Pair<>("startActivityCreatedTimestamp", activityCreatedTime),
                                    new Pair<>("uiReadyTimestamp", uiReadyTime),
                                    new Pair<>("rt_startup_operation_execution_time", operationTime),
                                    new Pair<>("rt_startup_time_to_ui", timeToUi)
                            ));
                } else {
                    ApmUtils.recordEvent("performance",
                            MapsKt.mapOf(
                                    new Pair<>("rt_startup_operation_execution_time", operationTime),
                                    new Pair<>("rt_startup_time_to_ui", timeToUi)
                            ));
                }
            }
            break;
        }
        // Updated after the switch for every event, so the next event's order check compares
        // against this one.
        lastEvent = event;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Other activities trigger nothing, and the remaining callbacks are empty, so only
        // StartActivity creation feeds the timer.
        if (activity instanceof StartActivity) {
            onEvent(4);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {

    }

    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }
}
