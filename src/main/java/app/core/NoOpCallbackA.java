/*
 * Shared Action whose call ignores its argument; the private constructor keeps INSTANCE the only
 * instance.
 */
package app.core;

final class NoOpCallbackA implements Action {
    static final Action INSTANCE = new NoOpCallbackA();

    private NoOpCallbackA() {
    }

    @Override
    public void call(Object t) {
    }
}
