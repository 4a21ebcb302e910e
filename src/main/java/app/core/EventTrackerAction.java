/*
 * Function object capturing an event's category, action, label and value, built by
 * EventTracker.sendEvent and run through runWithTracker with the tracker as argument.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EventTrackerAction extends Lambda implements Function1 {
    final String category;
    final String action;
    final String label;
    final Long value;

    @Override
    public final Object invoke(Object obj) {
        // Throws if the argument is null; a non-Tracker argument fails the cast first.
        Intrinsics.checkParameterIsNotNull((Tracker) obj, "tracker");
        return Unit.INSTANCE;
    }

    EventTrackerAction(String category, String action, String label, Long value) {
        // Arity 1, matching Function1: the tracker is the single argument.
        super(1);
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
    }
}
