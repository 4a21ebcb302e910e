/*
 * Serializable callable whose call returns an RxJava Observable typed Void.
 */
package app.core;

import rx.Observable;

import java.io.Serializable;

public interface VoidCallable extends Serializable {
    Observable<Void> call();
}
