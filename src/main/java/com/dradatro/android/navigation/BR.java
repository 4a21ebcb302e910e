/*
 * Data-binding variable ids; only _all, with value zero, is defined.
 */
package com.dradatro.android.navigation;

public class BR {
    public static final int _all = 0;
}
