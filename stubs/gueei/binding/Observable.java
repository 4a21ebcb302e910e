// Stand-in for the gueei Android-Binding library (not served by a registry): holds a typed value
// and notifies its observers on each set.
package gueei.binding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Observable<T> implements IObservable<T> {

    private final Class<T> type;
    private final List<Observer> observers = new CopyOnWriteArrayList<Observer>();
    private T value;

    public Observable(Class<T> type) {
        this.type = type;
    }

    public Observable(Class<T> type, T initValue) {
        this(type);
        this.value = initValue;
    }

    @Override
    public T get() {
        return value;
    }

    public void set(T newValue) {
        doSetValue(newValue, new ArrayList<Object>());
    }

    /** Stores the value and notifies the observers; subclasses persist it first. */
    protected void doSetValue(T newValue, Collection<Object> initiators) {
        value = newValue;
        notifyChanged(initiators);
    }

    protected void setWithoutNotify(T newValue) {
        value = newValue;
    }

    public final void notifyChanged() {
        notifyChanged(new ArrayList<Object>());
    }

    public void notifyChanged(Collection<Object> initiators) {
        if (initiators.contains(this)) {
            return;
        }
        initiators.add(this);
        for (Observer observer : observers) {
            observer.onPropertyChanged(this, initiators);
        }
    }

    @Override
    public Class<T> getType() {
        return type;
    }

    @Override
    public void subscribe(Observer observer) {
        observers.add(observer);
    }

    @Override
    public void unsubscribe(Observer observer) {
        observers.remove(observer);
    }
}
