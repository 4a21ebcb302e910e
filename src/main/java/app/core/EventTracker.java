/*
 * Front for sending tracking data: sendEvent and trackInteraction check their required arguments,
 * wrap them in a function object and hand it to runWithTracker, which invokes it with a Tracker
 * only when tracking is enabled and the holder yields a tracker.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class EventTracker {
    public String TAG;
    private ReactPropsProvider trackerHolder;
    public boolean enabled;

    /**
     * label and value are optional; only category and action are checked for null.
     */
    public final void sendEvent(String category, String action, String label,
                                Long value) {
        Intrinsics.checkParameterIsNotNull(category, "category");
        Intrinsics.checkParameterIsNotNull(action, "action");
        runWithTracker(new EventTrackerAction(category, action, label, value));
    }

    public final void trackInteraction(String interactionName,
                                       String interactionType,
                                       HashMap<String, String> trackingData) {
        Intrinsics.checkParameterIsNotNull(interactionName, "interactionName");
        Intrinsics.checkParameterIsNotNull(interactionType, "interactionType");
        Intrinsics.checkParameterIsNotNull(trackingData, "trackingData");
        runWithTracker(new InteractionTrackerAction(interactionName, interactionType, trackingData));
    }

    /**
     * Returns false without running block when enabled is false, the holder is null or it yields
     * no tracker; returns true after block has run.
     */
    public final boolean runWithTracker(Function1<? super Tracker, Unit> block) {
        if (!enabled || trackerHolder == null) {
            return false;
        }
        // The provider's result is cast to Tracker, so an object of another type throws
        // ClassCastException here.
        Tracker tracker = (Tracker) trackerHolder.getReactModuleProvider();
        if (tracker == null) {
            return false;
        }
        block.invoke(tracker);
        return true;
    }
}
