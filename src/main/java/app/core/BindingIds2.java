/*
 * Holds binding id 0 under the name _all, which AppDataBinderMapper2 maps back to the string
 * "_all".
 */
package app.core;

public final class BindingIds2
{
    public static final int _all = 0;
}
