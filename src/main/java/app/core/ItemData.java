package app.core;

import android.graphics.drawable.Drawable;

/**
 * Immutable holder; the constructor is package-private, so instances are created only within
 * app.core.
 */
public final class ItemData {
  public final String title;
  public final String subtitle;
  public final String description;
  public final String summary;
  public final String link;
  public final Drawable icon;
  public final int size;
  ItemData(
      String title,
      String subtitle,
      String description,
      String summary,
      String link,
      Drawable icon,
      int size
  ) {
    this.title = title;
    this.subtitle = subtitle;
    this.description = description;
    this.summary = summary;
    this.link = link;
    this.icon = icon;
    this.size = size;
  }
  /**
   * Its fields are package-private and mirror those of ItemData.
   */
  public static final class Builder{
    String title;
    String subtitle;
    String description;
    String summary;
    String link;
    Drawable icon;
    int size;
  }
}
