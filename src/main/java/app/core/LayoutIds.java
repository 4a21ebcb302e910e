/*
 * Holds BR id 0, which DataBinderMapperImpl2 names "_all".
 */
package app.core;

public final class LayoutIds {
    public static final int _all = 0;
}
