/*
 * Holds one mutable Lifecycle value, which is CREATE until setStatus changes it.
 */
package com.dradatro.android.common.behaviour2.util;

public class LifecycleStatus {
    private Lifecycle current = Lifecycle.CREATE;

    public void setStatus(Lifecycle lifecycle) {
        current = lifecycle;
    }

    public Lifecycle getStatus() {
        return current;
    }
}
