package app.core;

import java.io.Serializable;

/**
 * Serializable factory that returns an Observable2 of Void.
 */
public interface VoidCallable extends Serializable {
    Observable2<Void> call();
}
