/*
 * Declares a class holding one public integer constant, _all, set to zero.
 */
package com.dradatro.android.common;

public class BR
{
    public static final int _all = 0;
}
