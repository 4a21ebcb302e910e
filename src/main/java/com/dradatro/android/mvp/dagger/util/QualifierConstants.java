/*
 * Shared qualifier name, so bindings and injection sites spell it identically.
 */
package com.dradatro.android.mvp.dagger.util;

public final class QualifierConstants {

    public static final String MAIN_THREAD = "MAIN_THREAD";
}
