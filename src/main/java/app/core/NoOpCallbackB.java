/*
 * Shared Action whose call ignores its argument; the private constructor keeps INSTANCE the only
 * instance.
 */
package app.core;

final class NoOpCallbackB implements Action {
    static final Action INSTANCE = new NoOpCallbackB();

    private NoOpCallbackB() {
    }

    @Override
    public void call(Object t) {
    }
}
