// Stand-in for the gueei Android-Binding library (not served by a registry): a value calculated
// from other observables, recalculated when one of them changes.
package gueei.binding;

import java.util.Collection;

public abstract class DependentObservable<T> extends Observable<T> implements IObservable.Observer {

    private final IObservable<?>[] dependents;
    private boolean dirty = true;

    public DependentObservable(Class<T> type, IObservable<?>... dependents) {
        super(type);
        this.dependents = dependents;
        for (IObservable<?> dependent : dependents) {
            dependent.subscribe(this);
        }
    }

    public abstract T calculateValue(Object... args) throws Exception;

    @Override
    public T get() {
        if (dirty) {
            recalculate();
        }
        return super.get();
    }

    private void recalculate() {
        Object[] values = new Object[dependents.length];
        for (int i = 0; i < dependents.length; i++) {
            values[i] = dependents[i].get();
        }
        try {
            setWithoutNotify(calculateValue(values));
            dirty = false;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onPropertyChanged(IObservable<?> prop, Collection<Object> initiators) {
        dirty = true;
        notifyChanged(initiators);
    }
}
