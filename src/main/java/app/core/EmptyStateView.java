/*
 * Builds an empty-state panel from an icon, a title, a main message and a call-to-action button,
 * all inflated from a data-binding layout. The constructor applies XML attributes for visibility,
 * texts, colors and the icon, then routes button clicks through EmptyStateClickForwarder to
 * ctaClickListener. Icon drawables are always tinted with iconColor through getTintedDrawable, and
 * setIconColor re-tints the current icon. In edit mode the constructor returns before inflating,
 * so binding stays null and the setters cannot be used there.
 */
package app.core;

import com.dradatro.android.runtasty.lite.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentFrameLayout;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;

public class EmptyStateView extends PercentFrameLayout {

  @ColorInt private int iconColor;
  /**
   * Package-private so EmptyStateClickForwarder can read it on each click; null means button
   * clicks are ignored.
   */
  OnCtaClickListener ctaClickListener;

  private ViewEmptyStateBinding binding;

  public EmptyStateView(@NonNull Context context) {
    this(context, null);
  }

  public EmptyStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
    // Uses rtEmptyStateViewStyle as the default style attribute, so a theme can style every
    // instance.
    this(context, attrs, R.attr.rtEmptyStateViewStyle);
  }

  public EmptyStateView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // In the layout editor preview the view is left empty: nothing is inflated and no attributes
    // are applied.
    if (isInEditMode()) {
      return;
    }

    // attachToRoot is true, so the inflated layout becomes this view's children.
    binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_empty_state, this, true);

    final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RtEmptyStateView, defStyleAttr, 0);
    if (typedArray != null) {
      // Every visibility flag defaults to true; false maps to GONE, which frees the space as well
      // as hiding the view.
      final boolean isIconVisible = typedArray.getBoolean(R.styleable.RtEmptyStateView_rtEsIconVisible, true);
      final boolean isTitleVisible = typedArray.getBoolean(R.styleable.RtEmptyStateView_rtEsTitleVisible, true);
      final boolean isMainMessageVisible = typedArray.getBoolean(R.styleable.RtEmptyStateView_rtEsMainMessageVisible, true);
      final boolean isButtonVisible = typedArray.getBoolean(R.styleable.RtEmptyStateView_rtEsCtaButtonVisible, true);

      setIconVisibility(isIconVisible);
      setCtaButtonVisibility(isButtonVisible);
      setMainMessageVisibility(isMainMessageVisible);
      setTitleVisibility(isTitleVisible);

      // Texts are set only when the attribute is present, so otherwise the layout's own text
      // stays.
      if (typedArray.hasValue(R.styleable.RtEmptyStateView_rtEsTitleText)) {
        setTitle(typedArray.getString(R.styleable.RtEmptyStateView_rtEsTitleText));
      }

      if (typedArray.hasValue(R.styleable.RtEmptyStateView_rtEsMainMessageText)) {
        setMainMessage(typedArray.getString(R.styleable.RtEmptyStateView_rtEsMainMessageText));
      }

      if (typedArray.hasValue(R.styleable.RtEmptyStateView_rtEsCtaButtonText)) {
        setCtaButtonText(typedArray.getString(R.styleable.RtEmptyStateView_rtEsCtaButtonText));
      }

      final TypedValue value = new TypedValue();
      // The fallback color comes from the theme's textColorTertiary. If it resolves to a resource
      // that is not a plain color int, such as a color state list, that list is loaded and its
      // default color is used; otherwise value.data already is the color.
      getContext().getTheme().resolveAttribute(android.R.attr.textColorTertiary, value, true);
      final int titleColor = value.resourceId != 0
          && (value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT)
          ? AppCompatResources.getColorStateList(getContext(), value.resourceId).getDefaultColor()
          : value.data;

      // The hasValue checks mean that titleColor only acts as a fallback for the read. With no
      // attribute, the layout's text color is left unchanged.
      if (typedArray.hasValue(R.styleable.RtEmptyStateView_rtEsTitleColor)) {
        setTitleColor(typedArray.getColor(R.styleable.RtEmptyStateView_rtEsTitleColor, titleColor));
      }

      if (typedArray.hasValue(R.styleable.RtEmptyStateView_rtEsMainMessageColor)) {
        setMainMessageColor(typedArray.getColor(R.styleable.RtEmptyStateView_rtEsMainMessageColor, titleColor));
      }

      // iconColor is always set, defaulting to the tertiary text color, and it must be set before
      // setIconDrawable below because that call tints with it.
      iconColor = typedArray.getColor(R.styleable.RtEmptyStateView_rtEsIconColor, titleColor);

      if (typedArray.hasValue(R.styleable.RtEmptyStateView_rtEsIcon)) {
        // The hasValue guard above means the -1 default is not reached for a present attribute.
        final int iconResId = typedArray.getResourceId(R.styleable.RtEmptyStateView_rtEsIcon, -1);
        setIconDrawable(AppCompatResources.getDrawable(getContext(), iconResId));
      }
      typedArray.recycle();
    }

    final EmptyStateClickForwarder forwarder = new EmptyStateClickForwarder(this);
    // binding.ctaButton is the button whose text setCtaButtonText sets; its clicks go to the CTA
    // listener.
    binding.ctaButton.setOnClickListener(forwarder);

    // A clickable view consumes touch events, so touches on the panel do not reach views beneath
    // it.
    setClickable(true);
    // Lets the children draw outside this view's bounds.
    setClipChildren(false);
  }

  public void setIconColor(@ColorInt int color) {
    // Re-tints only on a real change, and it re-tints the drawable already in the icon view. A
    // missing drawable stays null.
    if (this.iconColor != color) {
      this.iconColor = color;
      binding.icon.setImageDrawable(getTintedDrawable(binding.icon.getDrawable(), color));
    }
  }

  public void setOnCtaButtonClickListener(OnCtaClickListener ctaClickListener) {
    this.ctaClickListener = ctaClickListener;
  }

  public void setCtaButtonVisibility(boolean isVisible) {
    binding.ctaButton.setVisibility(isVisible ? VISIBLE : GONE);
  }

  public void setIconVisibility(boolean isVisible) {
    binding.icon.setVisibility(isVisible ? VISIBLE : GONE);
  }

  public void setTitleVisibility(boolean isVisible) {
    binding.title.setVisibility(isVisible ? VISIBLE : GONE);
  }

  public void setMainMessageVisibility(boolean isVisible) {
    binding.mainMessage.setVisibility(isVisible ? VISIBLE : GONE);
  }

  public void setTitle(String title) {
    binding.title.setText(title);
  }

  public void setMainMessage(String mainMessage) {
    binding.mainMessage.setText(mainMessage);
  }

  public void setCtaButtonText(String ctaButtonText) {
    binding.ctaButton.setText(ctaButtonText);
  }

  public void setIconDrawable(Drawable drawable) {
    // Uses the current iconColor, so an icon set before setIconColor is re-tinted when that method
    // changes the color.
    binding.icon.setImageDrawable(getTintedDrawable(drawable, iconColor));
  }

  private Drawable getTintedDrawable(Drawable drawable, @ColorInt int color) {
    if (drawable == null) {
      return null;
    }
    // mutate gives this drawable its own state, so the tint does not spread to other users of the
    // same resource.
    final Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
    // SRC_IN keeps the drawable's alpha and replaces its colors with the tint, turning the icon
    // into a one-color silhouette.
    DrawableCompat.setTintMode(wrapped, PorterDuff.Mode.SRC_IN);
    DrawableCompat.setTint(wrapped, color);
    return wrapped;
  }

  public void setTitleColor(@ColorInt int titleColor) {
    binding.title.setTextColor(titleColor);
  }

  public void setMainMessageColor(@ColorInt int mainMessageColor) {
    binding.mainMessage.setTextColor(mainMessageColor);
  }

  @FunctionalInterface
  public interface OnCtaClickListener {
    void onClick();
  }

}
