/*
 * Integer ids for data binding property names. LayoutBinderMapper3 maps them back to names, and
 * any id not listed there, such as 5, converts to null.
 */
package app.core;

public final class BindingIds3 {

    public static final int _all = 0;

    public static final int clickListener = 1;

    public static final int ctaClickListener = 2;

    public static final int data = 3;

    public static final int errorText = 4;

    public static final int iconDrawable = 6;

    public static final int isErrorShown = 7;

    public static final int listener = 8;

    public static final int position = 10;

    public static final int rowText = 11;

    public static final int title = 13;

    public static final int topTextVisible = 14;

    public static final int value = 15;

}
