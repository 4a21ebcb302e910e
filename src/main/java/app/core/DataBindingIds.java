/*
 * Holds the binding-variable ids used by the data-binding layouts. _all is 0, and the rest count
 * up from 1 in alphabetical order of name. DataBinderMapperImpl.KeysHolder maps each id back to
 * its name, so a new id also needs an entry there.
 */
package app.core;

public final class DataBindingIds {
    public static final int _all = 0;
    public static final int clickListener = 1;
    public static final int ctaClickListener = 2;
    public static final int data = 3;
    public static final int errorText = 4;
    public static final int firstName = 5;
    public static final int iconDrawable = 6;
    public static final int isErrorShown = 7;
    public static final int listener = 8;
    public static final int model = 9;
    public static final int position = 10;
    public static final int rowText = 11;
    public static final int showMandatoryLoginDescription = 12;
    public static final int title = 13;
    public static final int topTextVisible = 14;
    public static final int value = 15;
}
