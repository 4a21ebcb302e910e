/*
 * Holds one mutable registration type number in a Serializable object.
 */
package app.core;

import java.io.Serializable;

public final class RegistrationTypeHolder implements Serializable {
    public int registrationType;

    public RegistrationTypeHolder(int i) {
        this.registrationType = i;
    }
}
