/*
 * Binding variable ids; AppDataBinderMapper3 names id 0 "_all".
 */
package app.core;

public final class DataBindingIds2 {
    public static final int _all = 0;
}
