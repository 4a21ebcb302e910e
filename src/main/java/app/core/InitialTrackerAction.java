/*
 * One-argument function object holding a single string; invoke requires a non-null Tracker
 * argument and returns Unit.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InitialTrackerAction extends Lambda implements Function1 {
    final String str;

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkParameterIsNotNull((Tracker) obj, "tracker");
        return Unit.INSTANCE;
    }

    public InitialTrackerAction(String str) {
        // Passes arity 1 to Lambda, matching Function1.
        super(1);
        this.str = str;
    }
}
