package app.core;

/**
 * Always returns the same object that was given to its constructor.
 */
public final class Constants$4 implements ValueProvider2 {
    final Object value;

    public Constants$4(Object obj) {
        this.value = obj;
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
