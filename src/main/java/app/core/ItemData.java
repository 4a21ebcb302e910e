/*
 * Holds display data for one item: teaser, headline, description, two button labels, an icon and a
 * size. Its public final fields are set once by a package-private constructor. The nested Builder
 * declares the same seven fields as mutable package-private fields.
 */
package app.core;

import android.graphics.drawable.Drawable;

public final class ItemData {
  public final String teaser;
  public final String headline;
  public final String description;
  public final String primaryButtonText;
  public final String secondaryButtonText;
  public final Drawable icon;
  public final int size;
  /**
   * Package-private, so only code in app.core can construct instances directly.
   */
  ItemData(
      String teaser,
      String headline,
      String description,
      String primaryButtonText,
      String secondaryButtonText,
      Drawable icon,
      int size
  ) {
    this.teaser = teaser;
    this.headline = headline;
    this.description = description;
    this.primaryButtonText = primaryButtonText;
    this.secondaryButtonText = secondaryButtonText;
    this.icon = icon;
    this.size = size;
  }
  public static final class Builder{
    String teaser;
    String headline;
    String description;
    String primaryButtonText;
    String secondaryButtonText;
    Drawable icon;
    int size;
  }
}
