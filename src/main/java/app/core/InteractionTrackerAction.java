/*
 * Function object carrying an interaction's name, type and tracking data, created by
 * EventTracker.trackInteraction and handed to runWithTracker, which calls invoke with the tracker.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.HashMap;

final class InteractionTrackerAction extends Lambda implements Function1 {
    final String interactionName;
    final String interactionType;
    final HashMap trackingData;

    @Override
    public final Object invoke(Object obj) {
        // Casting null to Tracker succeeds, so a null argument reaches the check and throws there.
        Intrinsics.checkParameterIsNotNull((Tracker) obj, "tracker");
        return Unit.INSTANCE;
    }

    InteractionTrackerAction(String interactionName, String interactionType, HashMap trackingData) {
        super(1);
        this.interactionName = interactionName;
        this.interactionType = interactionType;
        this.trackingData = trackingData;
    }
}
