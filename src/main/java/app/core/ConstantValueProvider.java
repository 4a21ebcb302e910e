/*
 * ValueProvider2 that returns the same object, fixed at construction, from every get call.
 */
package app.core;

public final class ConstantValueProvider implements ValueProvider2 {
    final Object value;

    public ConstantValueProvider(Object value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
