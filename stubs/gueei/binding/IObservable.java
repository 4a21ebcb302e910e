// Stand-in for the gueei Android-Binding library (not served by a registry): a value that tells
// its observers when it changes.
package gueei.binding;

import java.util.Collection;

public interface IObservable<T> {

    interface Observer {
        void onPropertyChanged(IObservable<?> prop, Collection<Object> initiators);
    }

    T get();

    Class<T> getType();

    void subscribe(Observer observer);

    void unsubscribe(Observer observer);
}
