/*
 * Vertical LinearLayout styled as a card. The shorter constructors fall through to the
 * three-argument one using the rtCardViewStyle theme attribute. That constructor sets extra-small
 * top and bottom padding, card elevation where the platform supports it, and full-width,
 * wrap-height layout params with an extra-small top margin.
 */
package app.core;

import com.dradatro.android.ui.components.R;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * CardLinearLayout
 */
public final class CardLinearLayout extends LinearLayout {

  public CardLinearLayout(Context context){
    this(context, null);
  }

  public CardLinearLayout(Context context, @Nullable AttributeSet attrs){
    this(context, attrs, R.attr.rtCardViewStyle);
  }

  public CardLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    Resources resources = getResources();
    setPadding(0, resources.getDimensionPixelSize(R.dimen.spacing_xs), 0,resources.getDimensionPixelSize(R.dimen.spacing_xs));
    // setElevation exists only from Lollipop on, so older devices show the card without elevation.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      setElevation(resources.getDimension(R.dimen.elevation_card));
    }
    LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.spacing_xs),0,0);
    // addView without params reuses the params a child already holds, so a card added in code is
    // full width. A parent that supplies its own params replaces these.
    setLayoutParams(layoutParams);
    setOrientation(LinearLayout.VERTICAL);
  }
}
