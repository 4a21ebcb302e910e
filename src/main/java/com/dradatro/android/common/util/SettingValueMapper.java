/*
 * Defines two-way conversion between setting strings and typed values.
 */
package com.dradatro.android.common.util;

public interface SettingValueMapper<T> {
    /**
     * Turns a string into a value of T.
     */
    T to(String value);
    /**
     * Turns a value of T back into a string.
     */
    String from(T value);
}
