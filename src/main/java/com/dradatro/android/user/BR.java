package com.dradatro.android.user;

public class BR {
    /**
     * Compile-time constant, so the compiler copies its zero into code that reads it.
     */
    public static final int _all = 0;
}
