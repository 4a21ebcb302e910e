package com.dradatro.android.common.util;

/**
 * A boolean a method can set for its caller (an out parameter).
 */
public class BooleanWrapper {

    private boolean value;

    public BooleanWrapper(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
