/*
 * Draws a button in one of three kinds (raised, flat, circle), two types and two sizes, taking its
 * colours from theme attributes and its own layout attributes. The constructor reads both
 * attribute sets, then builds the background, text colours, padding, icon and a spinner drawable.
 * applyBackground, getBackgroundColorList and getTextColorList turn the kind, type and colour
 * flags into state lists through createColorStateList. onMeasure fixes the height by kind and
 * size. Because gravity is set to start, onDraw centres the icon and text itself by translating
 * the canvas, and it may draw a subline under the text or a spinner in the centre. setText and
 * setSublineText set needsPaddingUpdate so the next attached draw can halve the side padding when
 * the content does not fit, and setShowProgress hides the text behind a transparent colour while
 * the spinner runs.
 */
package app.core;

import com.dradatro.android.util.DeviceUtil;

import com.dradatro.android.runtasty.lite.R;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class StyledButton extends AppCompatButton {

    /**
     * A negative attribute in a state set matches when that state is absent, so this set matches
     * any view that is not enabled.
     */
    private static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};

    private static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};

    private static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};

    /**
     * An empty state set matches every state, so it must come last in any state list as the
     * fallback.
     */
    private static final int[] EMPTY_STATE_SET = new int[0];

    private static final boolean lollipopOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    private final Rect textBounds = new Rect();
    private final Rect sublineBounds = new Rect();
    /**
     * Raised by setText and setSublineText, and cleared by the next attached onDraw after it has
     * chosen between full and halved side padding.
     */
    boolean needsPaddingUpdate = true;
    @ColorInt
    private int accentColor;
    @ColorInt
    private int primaryColor;
    @ColorInt
    private int secondaryColor;

    @ColorInt
    private int disabledBackgroundColor;
    @ColorInt
    private int disabledTextColor;
    /**
     * Alpha applied to the whole view when a raised or circle button is disabled; the default of 0
     * for a missing theme attribute makes it fully transparent.
     */
    private float disabledAlpha;

    @ColorInt
    private int flatHighlightColor;
    @ColorInt
    private int flatDisabledTextColor;
    /**
     * Spinner drawn centred over the button while progress is shown; its bounds come from
     * onSizeChanged and its callback is this view.
     */
    private IndeterminateSpinnerDrawable progressDrawable;
    private Drawable icon;
    /**
     * Subline cut to the button's inner width with a trailing ellipsis; set by onDraw and cleared
     * when the subline text changes.
     */
    private CharSequence ellipsizedSubline;
    private TextPaint sublinePaint;
    private String sublineText;
    /**
     * Line height of the subline font (descent minus ascent), used to share the vertical space
     * between text and subline.
     */
    private int sublineHeight;
    /**
     * Gap above the text block when the subline is shown; the subline baseline is also drawn this
     * far above the bottom edge.
     */
    private int sublineTop;
    private int progressRadius;
    /**
     * Side padding chosen from kind and size in the constructor; onDraw may apply half of it, but
     * this stored value stays unchanged.
     */
    private int horizontalPadding;
    /**
     * Canvas shift applied before the superclass draws text and icon; both values persist from the
     * last attached draw.
     */
    private float contentOffsetX;
    private float contentOffsetY;
    private boolean textVisible = true;

    // 0 = raised, 1 = flat, 2 = circle
    private int kind;
    // 0 = primary, 1 = secondary (outlined)
    private int type;
    /**
     * Presence flags are kept apart from the colour values because 0 is a valid colour (fully
     * transparent) and cannot mark a missing attribute.
     */
    private boolean hasColor;
    private int color;
    private boolean hasTextColor;
    private int textColor;
    // 0 = big, 1 = small
    private int size;
    private boolean applyIconTint;
    private boolean showProgress;
    /**
     * Text colours saved when progress starts and restored when it stops.
     */
    private ColorStateList progressTextColors;

    public StyledButton(Context context) {
        this(context, null);
    }

    /**
     * Uses the theme's button style attribute as the default style, so themed values fill in
     * attributes the layout does not set.
     */
    public StyledButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.rtButtonStyle);
    }

    public StyledButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The accent colour comes from the theme; with resolveRefs true a reference is followed,
        // and data then holds the colour value.
        int accentColorAttr = R.attr.colorAccent;
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(accentColorAttr, typedValue, true);
        accentColor = typedValue.data;
        // Theme-wide button colours; the red and green defaults show only when the theme does not
        // set the highlight attributes.
        TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.RtButtonThemeAttrs,
                defStyleAttr,
                0);

        primaryColor = a.getColor(R.styleable.RtButtonThemeAttrs_rtButtonPrimaryHighlightColor, Color.RED);
        secondaryColor = a.getColor(R.styleable.RtButtonThemeAttrs_rtButtonSecondaryHighlightColor, Color.GREEN);

        disabledBackgroundColor = a.getColor(R.styleable.RtButtonThemeAttrs_rtButtonDisabledBackgroundColor, 0);
        disabledTextColor = a.getColor(R.styleable.RtButtonThemeAttrs_rtButtonDisabledTextColor, 0);
        disabledAlpha = a.getFloat(R.styleable.RtButtonThemeAttrs_rtButtonDisabledAlpha, 0f);

        flatHighlightColor = a.getColor(R.styleable.RtButtonThemeAttrs_rtButtonFlatHighlightColor, 0);
        flatDisabledTextColor = a.getColor(R.styleable.RtButtonThemeAttrs_rtButtonFlatDisabledTextColor, 0);

        // Each TypedArray is recycled before the next is obtained, so all values must be read out
        // first.
        a.recycle();

        // Per-button attributes; kind, type, size, the colour flags and the tint flag are read
        // before setIcon, since the icon size and tint depend on them.
        a = getContext().obtainStyledAttributes(attrs, R.styleable.RtButton, defStyleAttr, 0);

        hasColor = a.hasValue(R.styleable.RtButton_rtbColor);
        hasTextColor = a.hasValue(R.styleable.RtButton_rtbTextColor);
        kind = a.getInt(R.styleable.RtButton_rtbStyle, 0);
        type = a.getInt(R.styleable.RtButton_rtbRaisedType, 0);
        size = a.getInt(R.styleable.RtButton_rtbSize, 0);
        color = a.getInt(R.styleable.RtButton_rtbColor, 0);
        textColor = a.getColor(R.styleable.RtButton_rtbTextColor, 0);
        applyIconTint = a.getBoolean(R.styleable.RtButton_rtbApplyIconTint, true);
        sublineText = a.getString(R.styleable.RtButton_rtbSublineText);

        setIcon(a.getDrawable(R.styleable.RtButton_rtbIcon));

        a.recycle();

        // Flat kind: the shape sits in a layer, or from API 21 becomes the ripple mask with no
        // content, so only the ripple highlight shows on an otherwise see-through background.
        if (kind == 1) {
            final Drawable shape = ContextCompat.getDrawable(getContext(), R.drawable.btn_flat_shape);
            Drawable background = new LayerDrawable(new Drawable[]{shape});
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final ColorStateList rippleColor = ColorStateList.valueOf(flatHighlightColor);
                background = new RippleDrawable(rippleColor, null, shape);
            }
            setBackground(background);
            // Before API 21 there is no ripple, so a MULTIPLY tint of transparent, highlight,
            // transparent makes the shape visible only when pressed or focused.
            if (!lollipopOrLater) {
                ViewCompat.setBackgroundTintList(this, createColorStateList(0, flatHighlightColor, 0));
                ViewCompat.setBackgroundTintMode(this, PorterDuff.Mode.MULTIPLY);
            }
            CalligraphyUtils.applyFontToTextView(
                    this,
                    TypefaceUtils.load(
                            getContext().getAssets(),
                            "fonts/Roboto-Medium.ttf"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                setLetterSpacing(0.0f);
            // Flat text colour priority is the explicit text colour, then the button colour, then
            // the theme accent; pressed matches normal and disabled uses the flat disabled colour.
            int color = accentColor;
            if (hasTextColor) {
                color = textColor;
            } else if (hasColor) {
                color = this.color;
            }
            setTextColor(createColorStateList(color, color, flatDisabledTextColor));
        } else if (kind == 2) {
            setText("");
            applyBackground();
            setMinWidth(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setStateListAnimator(AnimatorInflater.loadStateListAnimator(getContext(),
                        R.animator.button_circle_state_list_anim));
            }
        } else if (kind == 0) {
            applyBackground();
        }

        // Size picks the raised padding; the kind checks run afterwards, so flat overrides it and
        // circle gets none. A size other than 0 or 1 keeps 0 unless the kind sets a value.
        horizontalPadding = 0;
        if (size == 0) {
            horizontalPadding = getResources().getDimensionPixelSize(R.dimen.btn_big_padding_horizontal);
        } else if (size == 1) {
            horizontalPadding = getResources().getDimensionPixelSize(R.dimen.btn_small_padding_horizontal);
        }
        if (kind == 1) {
            horizontalPadding = getResources().getDimensionPixelSize(R.dimen.btn_flat_padding_horizontal);
        } else if (kind == 2) {
            horizontalPadding = 0;
        }
        // Vertical padding is 0 because onMeasure fixes the height and the gravity centres the
        // text vertically.
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        sublinePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        sublinePaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_caption));
        sublinePaint.setColor(getCurrentTextColor());
        sublinePaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = sublinePaint.getFontMetrics();
        // Ascent is negative, so an ascent of -11 and a descent of 3 give a height of 14 pixels.
        sublineHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
        // Re-run now that kind and the subline paint exist, so the alpha and subline colour match
        // the current enabled state.
        setEnabled(isEnabled());
        // Start gravity leaves text and icon at the left padding; onDraw then centres them by
        // translating the canvas.
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        progressRadius = getResources().getDimensionPixelSize(R.dimen.btn_progress_drawable_width) / 2;
        int weight = getResources().getDimensionPixelSize(R.dimen.btn_progress_ring_weight);
        progressDrawable = new IndeterminateSpinnerDrawable(
                getContext(), Color.WHITE, weight, DeviceUtil.getDisplayDensity(getContext()));
        // Setting the callback, together with verifyDrawable accepting this drawable, lets the
        // spinner's invalidations redraw the view.
        progressDrawable.setCallback(this);
    }

    /**
     * Builds a four-entry list whose order matters: a ColorStateList returns the colour of the
     * first entry matching the view's state. Disabled wins over pressed, focused shares the
     * pressed colour, and the empty set catches the rest. A pressed but disabled view gets the
     * disabled colour; an enabled view that is neither pressed nor focused gets the normal colour.
     */
    private static ColorStateList createColorStateList(
            @ColorInt int normal, @ColorInt int pressed, @ColorInt int disabled) {
        final int[][] states = new int[4][];
        final int[] colors = new int[4];

        int i = 0;

        // Disabled state
        states[i] = DISABLED_STATE_SET;
        colors[i] = disabled;
        i++;

        // Pressed state
        states[i] = PRESSED_STATE_SET;
        colors[i] = pressed;
        i++;

        // Focused state
        states[i] = FOCUSED_STATE_SET;
        colors[i] = pressed;
        i++;

        // Default enabled state
        states[i] = EMPTY_STATE_SET;
        colors[i] = normal;

        return new ColorStateList(states, colors);
    }

    public void setIcon(@DrawableRes int drawableRes) {
        setIcon(ContextCompat.getDrawable(getContext(), drawableRes));
    }

    /**
     * The icon gets fixed square bounds of the icon size, which setCompoundDrawables keeps (unlike
     * the intrinsic-bounds variant), so layout does not depend on the source image size. A
     * 48-pixel-high image with a 24-pixel icon size gives a scale of 0.5; level 10000 is the
     * maximum drawable level.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
        if (icon != null) {
            final int iconSize = getIconSize();
            final float scale = 1 - ((float) iconSize / icon.getIntrinsicHeight());
            final ScaleDrawable iconDrawable = new ScaleDrawable(icon, Gravity.NO_GRAVITY, scale, scale);
            iconDrawable.setLevel(10000);
            iconDrawable.setBounds(0, 0, iconSize, iconSize);
            final Drawable wrappedIcon = DrawableCompat.wrap(iconDrawable);
            // The tint follows the text colour state list, so the icon changes with the button
            // state the way the text does.
            if (applyIconTint) {
                DrawableCompat.setTintList(wrappedIcon.mutate(), getTextColorList());
            }
            setCompoundDrawables(wrappedIcon, null, null, null);
            setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.btn_icon_padding));
        } else {
            // Passing null clears any earlier compound drawable, so setIcon(null) removes the
            // icon.
            setCompoundDrawables(null, null, null, null);
        }
    }

    public void setSublineText(@StringRes int sublineId) {
        setSublineText(getResources().getString(sublineId));
    }

    @Override
    public void setText(final CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        needsPaddingUpdate = true;
    }

    public void setSublineText(@Nullable String sublineText) {
        this.sublineText = sublineText;
        // The old ellipsized subline is dropped; the next attached draw ellipsizes the new one.
        ellipsizedSubline = null;
        needsPaddingUpdate = true;
        postInvalidateOnAnimation();
    }

    public void setColor(@ColorInt int color) {
        // Marks the colour as set and rebuilds the background and text colours through
        // applyBackground, which builds the raised-style background.
        hasColor = true;
        this.color = color;
        applyBackground();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only raised and circle buttons fade when disabled; flat buttons stay opaque and show
        // state through their text colour list.
        if (kind == 0 ||
                kind == 2) {
            setAlpha(enabled ? 1f : disabledAlpha);
        } else {
            setAlpha(1f);
        }
        // The paint is null for any call made before the constructor creates it.
        if (sublinePaint != null) {
            sublinePaint.setColor(getCurrentTextColor());
        }
    }

    /**
     * Hiding the text skips all of onDraw, so icon, subline and spinner disappear too; the view
     * still draws the background.
     */
    public void setTextVisible(boolean visible) {
        textVisible = visible;
        postInvalidateOnAnimation();
    }

    /**
     * The current colour list is saved in progressTextColors when progress starts, and the text made
     * transparent so the spinner shows alone. It is restored only if progress was showing, so
     * repeated false calls leave the colour alone.
     */
    public void setShowProgress(boolean showProgress) {
        if (showProgress) {
            if (!this.showProgress) {
                progressTextColors = getTextColors();
            }
            setTextColor(Color.TRANSPARENT);
            progressDrawable.start();
        } else if (this.showProgress) {
            progressDrawable.stop();
            setTextColor(progressTextColors);
        }
        this.showProgress = showProgress;
        // A button showing progress is disabled, so clicks are blocked, and raised and circle
        // kinds take the disabled alpha.
        setEnabled(!this.showProgress);
        postInvalidateOnAnimation();
    }

    public void setSize(int size) {
        // The icon is rebuilt from the stored original because its size depends on size.
        this.size = size;
        setIcon(icon);
        requestLayout();
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == progressDrawable || super.verifyDrawable(who);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to an exact value by kind and size; a raised button with a size
        // other than 0 or 1 keeps the incoming spec size.
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (kind == 0) {
            if (size == 0) {
                height = getResources().getDimensionPixelSize(R.dimen.btn_big_height);
            } else if (size == 1) {
                height = getResources().getDimensionPixelSize(R.dimen.btn_small_height);
            }
        } else if (kind == 1) {
            height = getResources().getDimensionPixelSize(R.dimen.btn_flat_height);
        } else if (kind == 2) {
            if (size == 0) {
                height = getResources().getDimensionPixelSize(R.dimen.btn_circle_big_size);
            } else if (size == 1) {
                height = getResources().getDimensionPixelSize(R.dimen.btn_circle_small_size);
            }
            // A circle gets an exact width equal to its height, so a size-0 circle measures
            // btn_circle_big_size on both sides.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!textVisible) {
            return;
        }
        // Layout values are recomputed only while attached; otherwise the offsets and subline from
        // the last attached draw are reused.
        if (isAttachedToWindow()) {
            float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            final TransformationMethod method = getTransformationMethod();
            // The text is measured after its transformation method (such as all caps), so the
            // width matches what is drawn.
            String buttonText =
                    (method != null ?
                            method.getTransformation(getText(), this) :
                            getText()).toString();
            float textWidth = getPaint().measureText(buttonText);

            final Drawable[] compoundDrawables = getCompoundDrawables();
            final Drawable drawable = compoundDrawables[0];
            final int drawableWidth = drawable != null ? getIconSize() : 0;
            // The gap between icon and text counts only when both an icon and text are present.
            int paddingWidth = textWidth > 0 && drawable != null ? getCompoundDrawablePadding() : 0;

            // With 32 px side padding on a 200 px button, the limit is 136 px: 150 px of content
            // halves the padding to 16 px, while 120 px restores 32 px. The check runs once per
            // text or subline change.
            if (needsPaddingUpdate) {
                float fullContentWidth = drawableWidth + paddingWidth + textWidth;
                boolean fullContentWidthExceedsButtonWidth = fullContentWidth > (getWidth() - horizontalPadding * 2);
                if (fullContentWidthExceedsButtonWidth && horizontalPadding > 0) {
                    int newPadding = horizontalPadding / 2;
                    setPadding(newPadding, getPaddingTop(), newPadding, getPaddingBottom());
                } else {
                    setPadding(horizontalPadding, getPaddingTop(), horizontalPadding, getPaddingBottom());
                }
                availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                needsPaddingUpdate = false;
            }
            // A circle centres only its icon and ignores any text width.
            if (kind == 2) {
                paddingWidth = 0;
                textWidth = 0;
            }
            final float totalWidth = drawableWidth + textWidth + paddingWidth;
            // Half the free space: 136 px available with 100 px of content shifts the content 18
            // px right of the start padding.
            contentOffsetX = (availableWidth - totalWidth) / 2;

            contentOffsetY = 0f;
            // Only big raised buttons show a subline.
            if (sublineText != null &&
                    kind == 0 &&
                    size == 0) {
                getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBounds);
                sublinePaint.getTextBounds(sublineText, 0, sublineText.length(), sublineBounds);
                // The shift binds more loosely than subtraction, so the whole difference is
                // halved: a height of 56, text of 14 and subline of 16 give a top gap of 13. The
                // offset below is then -(28 - 7 - 13) = -8, which lifts the text 8 px so text and
                // subline sit centred together.
                sublineTop = getHeight() - textBounds.height() - sublineHeight >> 1;
                contentOffsetY = -((getHeight() >> 1) - (textBounds.height() >> 1) - sublineTop);
                final int ellipsizeWidth = getWidth() - getPaddingLeft() - getPaddingRight();
                ellipsizedSubline = TextUtils.ellipsize(sublineText, sublinePaint,
                        ellipsizeWidth, TextUtils.TruncateAt.END);
            }
        }
        if (ellipsizedSubline != null &&
                kind == 0 &&
                size == 0 && !showProgress) {
            // The paint aligns to the centre, so the subline is centred horizontally, with its
            // baseline sublineTop above the bottom (43 px in the example above); it is hidden
            // while progress shows.
            canvas.drawText(ellipsizedSubline.toString(),
                    getWidth() >> 1,
                    getHeight() - sublineTop,
                    sublinePaint);
        }
        // Spinner and subline are drawn before the translate, so they keep their own positions.
        if (showProgress) {
            progressDrawable.draw(canvas);
        }
        // Move the canvas the amount required
        canvas.translate(contentOffsetX, contentOffsetY);
        // The superclass draws the icon and text at the shifted origin.
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centres the spinner in a square twice the radius wide: 200 by 56 with radius 12 gives
        // bounds 88, 16, 112, 40.
        final int centerX = w / 2;
        final int centerY = h / 2;
        progressDrawable.setBounds(centerX - progressRadius, centerY - progressRadius,
                centerX + progressRadius, centerY + progressRadius);
    }

    private void applyBackground() {
        // Before API 21 the shape sits in a layer; from API 21 it becomes the ripple content, with
        // a highlight colour chosen by type. In both cases a mutated wrapper is then tinted with
        // MULTIPLY by the background colour list.
        Drawable shape = ContextCompat.getDrawable(getContext(), R.drawable.btn_raised_shape);
        Drawable background = new LayerDrawable(new Drawable[]{shape});
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int highlightColor = type == 1 ? secondaryColor : primaryColor;
            final ColorStateList rippleColor = ColorStateList.valueOf(highlightColor);
            background = new RippleDrawable(rippleColor, shape, null);
        }
        Drawable backgroundDrawable = background;
        backgroundDrawable = DrawableCompat.wrap(backgroundDrawable.mutate());
        DrawableCompat.setTintList(backgroundDrawable, getBackgroundColorList());
        DrawableCompat.setTintMode(backgroundDrawable, PorterDuff.Mode.MULTIPLY);

        // The secondary type adds a stroke outline layered over the tinted background, with
        // separate outline colours below API 21.
        if (type == 1) {
            int normalOutlineColor = ContextCompat.getColor(getContext(), R.color.btn_secondary_outline_normal);
            int normalPressedColor = ContextCompat.getColor(getContext(), R.color.btn_secondary_outline_pressed);
            if (!lollipopOrLater) {
                normalOutlineColor =
                        ContextCompat.getColor(getContext(), R.color.btn_secondary_outline_normal_pre_l);
                normalPressedColor =
                        ContextCompat.getColor(getContext(), R.color.btn_secondary_outline_pressed_pre_l);
            }
            backgroundDrawable = createOutlineDrawable(
                    backgroundDrawable,
                    getResources().getDimensionPixelSize(R.dimen.btn_secondary_outline_width),
                    normalOutlineColor,
                    normalPressedColor);
        }
        // On API 21 exactly, the unwrapped background is set and tinted through the support
        // background tint; other levels use the wrapped, tinted drawable, including any outline.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            setBackground(background);
            setSupportBackgroundTintList(getBackgroundColorList());
            setSupportBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
        } else {
            setBackground(backgroundDrawable);
        }
        // Text colours are reset each time because they depend on the type and the colour flags.
        setTextColor(getTextColorList());
    }

    private int getIconSize() {
        // Any size other than 0 picks the small icon dimension.
        if (kind == 2) {
            final int dimenId = size == 0 ?
                    R.dimen.btn_circle_big_icon_size :
                    R.dimen.btn_circle_small_icon_size;
            return getResources().getDimensionPixelSize(dimenId);
        } else {
            final int dimenId = size == 0 ?
                    R.dimen.btn_big_icon_size :
                    R.dimen.btn_small_icon_size;
            return getResources().getDimensionPixelSize(dimenId);
        }
    }

    private ColorStateList getBackgroundColorList() {
        // A raised primary button uses the custom colour if one is set, the secondary type always
        // uses white, and otherwise the theme accent applies.
        int normalColor = accentColor;
        if (type == 0 && hasColor) {
            normalColor = color;
        } else if (type == 1) {
            normalColor = ContextCompat.getColor(getContext(), R.color.white);
        }

        // From API 21 the ripple gives pressed feedback, so pressed keeps the normal colour;
        // earlier levels composite the type's highlight over the normal colour, so a translucent
        // highlight tints it.
        final int pressedFocusedColor =
                lollipopOrLater ?
                        normalColor :
                        ColorUtils.compositeColors(
                                type == 0 ?
                                        primaryColor :
                                        secondaryColor, normalColor);
        final int disabledColor = disabledBackgroundColor;
        return createColorStateList(normalColor, pressedFocusedColor, disabledColor);
    }

    private ColorStateList getTextColorList() {
        // Primary text uses the custom text colour or white; secondary prefers the text colour,
        // then the button colour, then the accent. A type other than 0 or 1 gets black, and
        // pressed and focused match normal.
        @ColorInt
        int normalTextColor = Color.BLACK;
        if (type == 0) {
            if (hasTextColor) {
                normalTextColor = textColor;
            } else {
                normalTextColor = ContextCompat.getColor(getContext(), R.color.white);
            }
        } else if (type == 1) {
            if (hasTextColor) {
                normalTextColor = textColor;
            } else if (hasColor) {
                normalTextColor = color;
            } else {
                normalTextColor = accentColor;
            }
        }
        int pressedFocusedTextColor = normalTextColor;
        return createColorStateList(normalTextColor, pressedFocusedTextColor, disabledTextColor);
    }

    private Drawable createOutlineDrawable(
            Drawable originalBackground,
            int strokePx,
            int normalColor,
            int pressedColor) {

        // States are added in the same order as in createColorStateList, since a StateListDrawable
        // also uses the first matching state; each state gets its own GradientDrawable.
        final StateListDrawable outlineBackground = new StateListDrawable();

        outlineBackground.addState(DISABLED_STATE_SET, new GradientDrawable() {{
            setCornerRadius(getResources().getDimensionPixelSize(R.dimen.btn_corner_radius));
            // A stroke colour of 0 is fully transparent, so a disabled outlined button shows no
            // outline.
            setStroke(strokePx, 0);
        }});

        outlineBackground.addState(PRESSED_STATE_SET, new GradientDrawable() {{
            setCornerRadius(getResources().getDimensionPixelSize(R.dimen.btn_corner_radius));
            setStroke(strokePx, pressedColor);
        }});

        outlineBackground.addState(FOCUSED_STATE_SET, new GradientDrawable() {{
            setCornerRadius(getResources().getDimensionPixelSize(R.dimen.btn_corner_radius));
            setStroke(strokePx, pressedColor);
        }});

        outlineBackground.addState(EMPTY_STATE_SET, new GradientDrawable() {{
            setCornerRadius(getResources().getDimensionPixelSize(R.dimen.btn_corner_radius));
            setStroke(strokePx, normalColor);
        }});

        // The outline is the top layer, so it draws over the background.
        return new LayerDrawable(new Drawable[]{originalBackground, outlineBackground});
    }
}
