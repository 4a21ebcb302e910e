/*
 * Describes one navigation drawer entry and renders it into a list row. getView reuses a recycled
 * row when it carries a DrawerItemHolder tag; otherwise it inflates the drawer row layout and
 * builds a holder, which tags itself onto the row. The row's colours depend on a fixed background,
 * on whether the helper's selected index matches the row position, or on neither. navigate tries
 * an explicit intent, then an activity class, then a URL, while createFragment instantiates the
 * named fragment class with the stored arguments.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.ui.activities.base.DradatroBaseFragmentActivity;

public final class DrawerItem
  implements DrawerItemContract
{
  private Bundle args;
  /**
   * A nonzero value takes priority over the selected state and forces a white title and a white
   * icon.
   */
  protected int backgroundResId;
  protected int iconResId;
  /**
   * When set, this drawable is used instead of iconResId.
   */
  private Drawable iconDrawable;
  protected boolean isVisible = true;
  protected String subtitleText;
  /**
   * A null value hides the badge view; any other text shows it.
   */
  protected String badgeText;
  private int itemId;
  private int itemType;
  private String fragmentClassName;
  protected boolean goProVisible = false;
  protected int titleResId;
  private Intent intent;
  private Class activityClass;
  private String url;
  private boolean selectable = false;
  private boolean highlighted = false;
  
  private DrawerItem()
  {
    
  }
  
  @Override
  public final int getItemId()
  {
    return itemId;
  }
  
  @Override
  public final View getView(Context context, int position, View convertView, ViewGroup parent, DrawerItemsHelper drawerItemsHelper)
  {
    if(!isVisible()) {
      // A hidden entry gets a bare placeholder view with no holder tag, so if that view is
      // recycled later, the tag check below re-inflates a proper row.
      return new View(parent.getContext());
    }
    boolean selected = drawerItemsHelper.selectedIndex == position;
    DrawerItemHolder drawerItemHolder;
    
    // Rows that are new or untagged (such as the hidden placeholder) are inflated fresh; tagged
    // rows reuse the child views their holder already looked up.
    if (convertView == null || convertView.getTag() == null)
    {
      convertView = LayoutInflater.from(parent.getContext()).inflate(
          AppResources.LayoutIds.list_item_drawer, parent, false);
      drawerItemHolder = new DrawerItemHolder(context, convertView);
    }
    else
    {
      drawerItemHolder = ((DrawerItemHolder) convertView.getTag());
    }

    int titleResId = this.titleResId;
    int iconResId = this.iconResId;
    Drawable iconDrawable = this.iconDrawable;
    boolean goProVisible = this.goProVisible;
    String countText = this.subtitleText;
    int backgroundResId = this.backgroundResId;
    String newBadgeText = this.badgeText;

    drawerItemHolder.titleView.setText(titleResId);
    if (iconDrawable == null) {
      drawerItemHolder.icon.setImageResource(iconResId);
    } else {
      drawerItemHolder.icon.setImageDrawable(iconDrawable);
    }
    // 0 and 8 are View.VISIBLE and View.GONE.
    drawerItemHolder.goProView.setVisibility(goProVisible ? 0 : 8);
    drawerItemHolder.newBadgeView.setVisibility(newBadgeText != null ? 0 : View.GONE);
    drawerItemHolder.newBadgeView.setText(newBadgeText);
    drawerItemHolder.countView.setText(countText);

    Resources resources = context.getResources();
    // Every branch sets both the background and the tints, so a recycled row never keeps styling
    // from the item it showed before.
    if (backgroundResId != 0) {
      drawerItemHolder.container.setBackgroundResource(backgroundResId);
      drawerItemHolder.titleView.setTextColor(resources
          .getColor(AppResources.ColorIds.white));
      // -1 is the ARGB value 0xFFFFFFFF, opaque white; mutate() gives this row's drawable its own
      // state, so the tint does not spread to other users of the same icon resource.
      drawerItemHolder.icon.getDrawable().mutate()
          .setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);
    }
    else if (selected) {
      drawerItemHolder.container.setBackgroundColor(resources
          .getColor(AppResources.ColorIds.drawer_item_background_selected));
      drawerItemHolder.icon
          .getDrawable()
          .mutate()
          .setColorFilter(
              resources.getColor(AppResources.ColorIds.drawer_item_text_selected),
              PorterDuff.Mode.SRC_ATOP);
      drawerItemHolder.titleView.setTextColor(resources
          .getColor(AppResources.ColorIds.drawer_item_text_selected));
    }
    else {
      // Resource 0 clears a background that a recycled row may still carry from a selected or
      // fixed-background item.
      drawerItemHolder.container.setBackgroundResource(0);
      drawerItemHolder
          .icon
          .getDrawable()
          .mutate()
          .setColorFilter(
              resources.getColor(AppResources.ColorIds.drawer_item_icon_color),
              PorterDuff.Mode.SRC_ATOP);
      drawerItemHolder.titleView.setTextColor(resources
          .getColor(AppResources.ColorIds.drawer_item_text_color));
    }
    return convertView;
  }
  
  @Override
  public final String getFragmentClassName()
  {
    return fragmentClassName;
  }
  
  @Override
  public final int getItemType()
  {
    return itemType;
  }
  
  @Override
  public final Fragment createFragment(Context context)
  {
    // The fragment class is looked up by name at runtime, so fragmentClassName must name a
    // Fragment subclass that can be instantiated.
    return Fragment.instantiate(context, fragmentClassName, args);
  }
  
  @Override
  public final boolean navigate(DradatroBaseFragmentActivity activity)
  {
    // Only the first non-null target is used: intent, then activityClass, then url opened with
    // ACTION_VIEW. It returns false when none of them is set.
    if(intent!=null)
    {
      activity.startActivity(intent);
      return true;
    }
    if(activityClass!=null)
    {
      Intent newIntent = new Intent(activity, activityClass);
      activity.startActivity(newIntent);
      return true;
    }
    if(url!=null)
    {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
      return true;
    }
    return false;
  }
  
  public final boolean isVisible()
  {
    return isVisible;
  }
  
  
  @Override
  public final boolean isSelectable() {
    return selectable;
  }
  
  
  @Override
  public final boolean isHighlighted() {
    return highlighted;
  }

  /**
   * Looks up a row's child views once and stores itself as the row's tag, so later binds skip the
   * findViewById calls.
   */
  public static final class DrawerItemHolder
  {
    public ImageView icon;
    public TextView titleView;
    public View goProView;
    public TextView countView;
    public View container;
    public TextView newBadgeView;

    public DrawerItemHolder(Context context, View itemView)
    {
      container = itemView.findViewById(AppResources.ViewIds.list_item_drawer_container);
      // Layouts without a separate container view use the row root for background styling.
      if(container==null)
      {
        container = itemView;
      }
      icon = (ImageView)itemView.findViewById(AppResources.ViewIds.list_item_drawer_icon);
      titleView = (TextView)itemView.findViewById(AppResources.ViewIds.list_item_drawer_title);
      goProView = itemView.findViewById(AppResources.ViewIds.list_item_drawer_go_pro);
      countView = (TextView)itemView.findViewById(AppResources.ViewIds.list_item_drawer_count_text);
      newBadgeView = (TextView)itemView.findViewById(AppResources.ViewIds.list_item_drawer_new_badge);

      // The Roboto Medium typeface is applied to the title and the count text only.
      Typeface typeface = FontLoader.loadTypeface(context, "fonts/Roboto-Medium.ttf");
      titleView.setTypeface(typeface);
      countView.setTypeface(typeface);
      itemView.setTag(this);
    }
  }
}
