package app.core;

/**
 * Tracker block that checks its argument for null and returns Unit.
 */
public final class InitialTrackerAction extends Lambda implements BlockFunction {
    final String str;

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkParameterIsNotNull((Tracker) obj, "tracker");
        return Unit.INSTANCE;
    }

    public InitialTrackerAction(String str) {
        super(1);
        this.str = str;
    }
}
