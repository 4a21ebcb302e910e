/*
 * Lazily builds and caches one communication object per provider. The first getCommunication call
 * reflectively runs the communication class's constructor that takes an RtNetworkConfiguration,
 * and later calls return that same object.
 */
package app.core;

import java.lang.reflect.Constructor;

public abstract class CommunicationProvider<T extends RetrofitCommunication> {
    private final Class<T> communicationClass;
    private T instance;
    private final RtNetworkConfiguration configuration;

    protected CommunicationProvider(Class<T> communication, RtNetworkConfiguration configuration) {
        this.communicationClass = communication;
        this.configuration = configuration;
    }

    protected final T getCommunication() {
        if (this.instance == null) {
            try {
                Constructor<T> constructor = this.communicationClass.getDeclaredConstructor(RtNetworkConfiguration.class);
                // setAccessible allows a non-public constructor to be used. Any failure, including
                // a missing constructor, is rethrown as IllegalArgumentException.
                constructor.setAccessible(true);
                this.instance = constructor.newInstance(this.configuration);
            } catch (Exception exc) {
                throw new IllegalArgumentException("cannot create passed communication, need construct init(RtNetworkConfiguration configuration)", exc);
            }
        }

        return this.instance;
    }
}
