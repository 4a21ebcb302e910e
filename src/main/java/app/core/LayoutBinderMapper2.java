/*
 * Maps this library's layout resources to their data-binding classes. Both getDataBinder overloads
 * first translate the resource id through INTERNAL_LAYOUT_ID_LOOKUP into a small local code. They
 * then check the root view's tag against the expected "layout/<name>_0" string before constructing
 * the binding. A layout missing from the table yields null. getLayoutId performs the reverse
 * mapping from tag to resource id, and convertBrIdToString turns a BindingKeys id into its
 * variable name.
 */
package app.core;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.dradatro.android.ui.components.R;

/**
 * DataBinderMapper
 */
@SuppressWarnings("unchecked")
public final class LayoutBinderMapper2 extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key. A code of 0
   * therefore means the layout is not handled here.
   */
  private static final int LAYOUT_LISTITEMNUMERIC = 1;
  private static final int LAYOUT_VIEWEMPTYSTATE = 2;
  private static final int LAYOUT_VIEWVALUEPICKER = 3;
  private static final int LAYOUT_VIEWCOMPACTVIEWHEADER = 4;
  private static final int LAYOUT_VIEWVALUESLIDER = 5;
  private static final int LAYOUT_LISTITEMICON = 6;
  private static final int LAYOUT_VIEWROUNDPROGRESSINDICATOR = 7;
  private static final int LAYOUT_LISTITEMBULLET = 8;
  private static final int LAYOUT_VIEWSLIDINGCARDS = 9;
  private static final int LAYOUT_VIEWPROMOTIONCOMPACT = 10;
  private static final int LAYOUT_LISTITEMSLIDINGCARD = 11;
  /**
   * Initial capacity 11 matches the eleven layouts put below; the array grows if more are added.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);
  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_numeric, LAYOUT_LISTITEMNUMERIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_empty_state, LAYOUT_VIEWEMPTYSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_value_picker, LAYOUT_VIEWVALUEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_compact_view_header, LAYOUT_VIEWCOMPACTVIEWHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_value_slider, LAYOUT_VIEWVALUESLIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_icon, LAYOUT_LISTITEMICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_round_progress_indicator, LAYOUT_VIEWROUNDPROGRESSINDICATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_bullet, LAYOUT_LISTITEMBULLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_sliding_cards, LAYOUT_VIEWSLIDINGCARDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_promotion_compact, LAYOUT_VIEWPROMOTIONCOMPACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_sliding_card, LAYOUT_LISTITEMSLIDINGCARD);
  }
  /**
   * Single-root variant. It knows all eleven layouts and wraps the view in an array for bindings
   * whose constructors need one.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.list_item_bullet gives 8, which selects the bullet case. Any id not in the
    // table gives 0 and skips straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The binding is chosen by the root's tag, so a known layout without a tag is an error
      // rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LISTITEMNUMERIC: {
          // Only the exact "_0" tag is accepted. Any other tag on a known layout throws instead of
          // falling back to null.
          if("layout/list_item_numeric_0".equals(tag)) {
            return new ListItemNumericBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_numeric is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWEMPTYSTATE: {
          if("layout/view_empty_state_0".equals(tag)) {
            return new ViewEmptyStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_empty_state is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVALUEPICKER: {
          if("layout/view_value_picker_0".equals(tag)) {
            // This binding's constructor takes a View array, so the single root is wrapped in a
            // one-element array. The round progress, sliding cards and promotion cases do the
            // same.
            return new ViewValuePickerBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_value_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMPACTVIEWHEADER: {
          if("layout/view_compact_view_header_0".equals(tag)) {
            return new ViewCompactViewHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_compact_view_header is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVALUESLIDER: {
          if("layout/view_value_slider_0".equals(tag)) {
            return new SliderLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_value_slider is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMICON: {
          if("layout/list_item_icon_0".equals(tag)) {
            return new IconTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_icon is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWROUNDPROGRESSINDICATOR: {
          if("layout/view_round_progress_indicator_0".equals(tag)) {
            return new ViewRoundProgressIndicatorBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_round_progress_indicator is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMBULLET: {
          if("layout/list_item_bullet_0".equals(tag)) {
            return new BulletListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_bullet is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSLIDINGCARDS: {
          if("layout/view_sliding_cards_0".equals(tag)) {
            return new ViewSlidingCardsBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_sliding_cards is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPROMOTIONCOMPACT: {
          if("layout/view_promotion_compact_0".equals(tag)) {
            return new ViewPromotionCompactBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_promotion_compact is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSLIDINGCARD: {
          if("layout/list_item_sliding_card_0".equals(tag)) {
            return new CardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_sliding_card is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts missing from the lookup table, because every local code has a case
    // that either returns or throws.
    return null;
  }

  /**
   * Array variant, called with several root views. It serves only the layouts whose bindings take
   * a View array.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag decides the binding; tags on the other views are not checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Four layouts are handled here: value picker, round progress indicator, sliding cards and
      // promotion compact. The other seven known layouts fall out of the switch and return null.
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWVALUEPICKER: {
          if("layout/view_value_picker_0".equals(tag)) {
            return new ViewValuePickerBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_value_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWROUNDPROGRESSINDICATOR: {
          if("layout/view_round_progress_indicator_0".equals(tag)) {
            return new ViewRoundProgressIndicatorBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_round_progress_indicator is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSLIDINGCARDS: {
          if("layout/view_sliding_cards_0".equals(tag)) {
            return new ViewSlidingCardsBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_sliding_cards is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPROMOTIONCOMPACT: {
          if("layout/view_promotion_compact_0".equals(tag)) {
            return new ViewPromotionCompactBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_promotion_compact is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a view tag to its layout resource id, returning 0 for a null or
   * unrecognised tag.
   */
  @Override
  public final int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    // Switching on the hash narrows the tag to one candidate. The equals check then confirms it,
    // because different strings can share a hash.
    final int code = tag.hashCode();
    switch(code) {
      case -2099224588: {
        if (tag.equals("layout/view_round_progress_indicator_0")) {
          return R.layout.view_round_progress_indicator;
        }
        // A hash match whose string differs breaks out of the switch and ends in the 0 result.
        break;
      }
      case -1975308946: {
        if (tag.equals("layout/view_sliding_cards_0")) {
          return R.layout.view_sliding_cards;
        }
        break;
      }
      case -1487789273: {
        if (tag.equals("layout/view_compact_view_header_0")) {
          return R.layout.view_compact_view_header;
        }
        break;
      }
      case -950203133: {
        if (tag.equals("layout/list_item_bullet_0")) {
          return R.layout.list_item_bullet;
        }
        break;
      }
      case -907618630: {
        if (tag.equals("layout/list_item_icon_0")) {
          return R.layout.list_item_icon;
        }
        break;
      }
      case -886322693: {
        if (tag.equals("layout/view_empty_state_0")) {
          return R.layout.view_empty_state;
        }
        break;
      }
      case 442236963: {
        if (tag.equals("layout/view_promotion_compact_0")) {
          return R.layout.view_promotion_compact;
        }
        break;
      }
      case 836276693: {
        if (tag.equals("layout/view_value_slider_0")) {
          return R.layout.view_value_slider;
        }
        break;
      }
      case 931927746: {
        if (tag.equals("layout/list_item_sliding_card_0")) {
          return R.layout.list_item_sliding_card;
        }
        break;
      }
      case 1092639918: {
        if (tag.equals("layout/list_item_numeric_0")) {
          return R.layout.list_item_numeric;
        }
        break;
      }
      case 1369958978: {
        if (tag.equals("layout/view_value_picker_0")) {
          return R.layout.view_value_picker;
        }
        break;
      }
    }
    // Android resource ids are never 0, so callers can read 0 as an unknown tag.
    return 0;
  }

  @Override
  public final String convertBrIdToString(int id) {
    // Returns null for ids without an entry, such as 1, 5, 9, 12 or 14, which BindingKeys does not
    // define.
    return BindingNames.sKeys.get(id);
  }
  /** Binding variable names by BR id */
  final static class BindingNames {
    /**
     * Holds all eleven BindingKeys constants. A new key has to be added both there and here before
     * it can be named.
     */
    final static SparseArray<String> sKeys = new SparseArray<String>(11);
    static {
      sKeys.put(app.core.BindingKeys._all, "_all");
      sKeys.put(app.core.BindingKeys.errorText, "errorText");
      sKeys.put(app.core.BindingKeys.isErrorShown, "isErrorShown");
      sKeys.put(app.core.BindingKeys.rowText, "rowText");
      sKeys.put(app.core.BindingKeys.iconDrawable, "iconDrawable");
      sKeys.put(app.core.BindingKeys.data, "data");
      sKeys.put(app.core.BindingKeys.listener, "listener");
      sKeys.put(app.core.BindingKeys.position, "position");
      sKeys.put(app.core.BindingKeys.ctaClickListener, "ctaClickListener");
      sKeys.put(app.core.BindingKeys.title, "title");
      sKeys.put(app.core.BindingKeys.value, "value");
    }
  }

}
