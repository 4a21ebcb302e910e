/*
 * Holds custom permission name strings as constants, grouped in a nested permission class for
 * lookup.
 */
package com.dradatro.android.runtasty;

public final class Manifest
{

    public static final class permission 
    {
        public static final String C2D_MESSAGE="com.dradatro.android.runtasty.lite.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE="com.dradatro.android.runtasty.lite.permission.RECEIVE_ADM_MESSAGE";
    }
}
