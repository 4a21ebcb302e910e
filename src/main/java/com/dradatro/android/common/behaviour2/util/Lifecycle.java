package com.dradatro.android.common.behaviour2.util;

/**
 * The lifecycle states an external lifecycle reports to the behaviour queue.
 */
public enum Lifecycle {
    CREATE(0),
    START(1),
    RESUME(2),
    PAUSE(3),
    STOP(4),
    DESTROY(5);

    private final int value;

    Lifecycle(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
