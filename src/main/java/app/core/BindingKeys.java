/*
 * Integer ids for data-binding variables. LayoutBinderMapper2 maps each id back to its variable
 * name, so the values must stay unique; gaps between them are allowed.
 */
package app.core;

public final class BindingKeys {
  public static final int _all = 0;
  public static final int ctaClickListener = 2;
  public static final int data = 3;
  public static final int errorText = 4;
  public static final int iconDrawable = 6;
  public static final int isErrorShown = 7;
  public static final int listener = 8;
  public static final int position = 10;
  public static final int rowText = 11;
  public static final int title = 13;
  public static final int value = 15;
}
