/*
 * Builds a button whose look comes from styled attributes: a raised, flat or outline style, a
 * primary or secondary raised type, a big or small size, a color and an optional left icon. The
 * three-argument constructor reads these once through parseAttributes. That method dispatches to
 * one setup method, which installs the background drawable, text colors and icon tint, and then
 * sets horizontal padding from the size. Each color set is a ColorStateList built by
 * getColorStateList from normal, pressed and disabled colors, and applyOutline layers outlines on
 * top. Afterwards onMeasure pins the height to the size, and onDraw shifts the left-gravity
 * content so icon and text sit centered.
 */
package com.dradatro.android.ui.components.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.dradatro.android.ui.components.R;

public class RtButton extends AppCompatButton {

    /**
     * These are compared against the integers read from the rtbRaisedType, rtbStyle and rtbSize
     * attributes; any other value matches no branch that tests them.
     */
    private static final int TYPE_PRIMARY = 0;
    private static final int TYPE_SECONDARY = 1;
    private static final int STYLE_RAISED = 0;
    private static final int STYLE_FLAT = 1;
    private static final int STYLE_OUTLINE = 2;

    private static final int SIZE_BIG = 0;
    private static final int SIZE_SMALL = 1;

    /**
     * Single-state sets shared by the color lists and the outline drawables; the minus on
     * state_enabled means not enabled, and the empty set matches every state.
     */
    private static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
    private static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    private static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    private static final int[] EMPTY_STATE_SET = new int[0];

    /**
     * On Lollipop and later the raised pressed color equals the normal one, and flat and outline
     * backgrounds are left untinted; older versions get highlight colors composited or tinted in.
     */
    private static final boolean HAS_ELEVATION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    private int type;
    private int style;
    private int color;
    private int size;
    /**
     * Zero means no override, so a fully transparent value cannot be chosen and falls back to the
     * type's default text color.
     */
    private int raisedTextColor;
    private boolean applyIconTint;

    @SuppressWarnings("UnusedDeclaration")
    public RtButton(Context context) {
        this(context, null);
    }

    @SuppressWarnings("UnusedDeclaration")
    public RtButton(Context context, AttributeSet attrs) {
        // Falls back to the theme's rtButtonStyle attribute so themed defaults apply when inflated
        // from XML.
        this(context, attrs, R.attr.rtButtonStyle);
    }

    @SuppressWarnings("UnusedDeclaration")
    public RtButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        parseAttributes(attrs, defStyleAttr);
        // Left gravity is required by onDraw, which centers the content itself by translating the
        // canvas.
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    private void parseAttributes(AttributeSet attrs, int defStyleAttr) {
        // R.style.RtButton supplies defaults for attributes that neither the XML nor the theme
        // style sets.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RtButton, defStyleAttr, R.style.RtButton);
        style = a.getInt(R.styleable.RtButton_rtbStyle, STYLE_RAISED);
        type = a.getInt(R.styleable.RtButton_rtbRaisedType, TYPE_PRIMARY);
        size = a.getInt(R.styleable.RtButton_rtbSize, SIZE_BIG);
        // Defaults to the theme's colorPrimary; it is the primary raised background and the
        // outline stroke and text color.
        color = a.getInt(R.styleable.RtButton_rtbColor, getThemeColor(R.attr.colorPrimary));
        applyIconTint = a.getBoolean(R.styleable.RtButton_rtbApplyIconTint, true);
        raisedTextColor = a.getColor(R.styleable.RtButton_rtbRaisedTextColor, 0);

        // The icon is attached at its intrinsic bounds first because setupRaised reads it back
        // from the compound drawables to scale and tint it; flat and outline buttons keep it
        // unscaled and untinted.
        final Drawable icon = a.getDrawable(R.styleable.RtButton_rtbIcon);
        if (icon != null) {
            setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }

        // setupFlat changes size, so setup must run before the padding step below reads it.
        if (style == STYLE_RAISED) {
            setupRaised();
        } else if (style == STYLE_FLAT) {
            setupFlat();
        } else if (style == STYLE_OUTLINE) {
            setupOutline();
        }

        // setup padding
        if (size == SIZE_BIG) {
            final int hPadding = getPixelSize(R.dimen.btn_big_padding_horizontal);
            setPadding(hPadding, 0, hPadding, 0);
        } else if (size == SIZE_SMALL) {
            final int hPadding = getPixelSize(R.dimen.btn_small_padding_horizontal);
            setPadding(hPadding, 0, hPadding, 0);
        }

        // Recycled after all reads; the following setEnabled call reapplies the disabled alpha,
        // which depends on style now that it is known.
        a.recycle();

        //force a refresh
        setEnabled(isEnabled());
    }

    /**
     * Setups this button to be the raised version
     */
    private void setupRaised() {
        //setup background
        Drawable backgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.btn_raised_primary);
        // The secondary type swaps in its own background shape; any other type value keeps the
        // primary one.
        if (type == TYPE_SECONDARY) {
            backgroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.btn_raised_secondary);
        }

        // Mutating before tinting keeps the tint on this button's copy instead of the drawable
        // shared through the resource cache; MULTIPLY then multiplies the drawable's colors by the
        // state color.
        backgroundDrawable = DrawableCompat.wrap(backgroundDrawable.mutate());
        DrawableCompat.setTintList(backgroundDrawable, getRaisedBackgroundColorStateList());
        DrawableCompat.setTintMode(backgroundDrawable, PorterDuff.Mode.MULTIPLY);

        // draw outline for secondary button
        if (type == TYPE_SECONDARY) {
            int outlineNormal = getColor(R.color.btn_secondary_outline_normal);
            int outlinePressed = getColor(R.color.btn_secondary_outline_pressed);

            // Before Lollipop separate outline colors are used.
            if (!HAS_ELEVATION) {
                outlineNormal = getColor(R.color.btn_secondary_outline_normal_pre_l);
                outlinePressed = getColor(R.color.btn_secondary_outline_pressed_pre_l);
            }
            final int outlineWidth = getResources().getDimensionPixelSize(R.dimen.btn_secondary_outline_width);
            // Passing 0 as the disabled color gives a fully transparent outline, so a disabled
            // secondary button shows no border.
            backgroundDrawable = applyOutline(backgroundDrawable, outlineWidth, outlineNormal, outlinePressed, 0);
        }

        setBackground(backgroundDrawable);

        //setup icon
        final ColorStateList textColorTintList = getRaisedTextColorStateList();
        setTextColor(textColorTintList);

        // Index 0 is the left compound drawable set in parseAttributes.
        final Drawable rawDrawable = getCompoundDrawables()[0];
        if (rawDrawable != null) {
            Drawable drawable = getScaledDrawable(rawDrawable, getDrawableSize());
            drawable = DrawableCompat.wrap(drawable);
            if (applyIconTint) {
                DrawableCompat.setTintList(drawable.mutate(), textColorTintList);
            }

            // setCompoundDrawables uses the drawable's current bounds rather than its intrinsic
            // size.
            setCompoundDrawables(drawable, null, null, null);
            setCompoundDrawablePadding(getPixelSize(R.dimen.btn_icon_padding));
        }
    }

    /**
     * Setups this button to be the flat version
     */
    private void setupFlat() {
        // Flat buttons are always small regardless of rtbSize; parseAttributes applies padding
        // afterwards, and onMeasure reads this field for the height.
        size = SIZE_SMALL;

        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.btn_flat));

        // Before Lollipop a transparent-normal, highlight-pressed tint is applied; from Lollipop
        // the drawable is used as is.
        if (!HAS_ELEVATION) {
            ViewCompat.setBackgroundTintList(this, getFlatBackgroundColorStateList());
            ViewCompat.setBackgroundTintMode(this, PorterDuff.Mode.MULTIPLY);
        }
        setTextColor(getFlatTextColorStateList());
    }

    /**
     * Setups this button to be the outline version
     */
    private void setupOutline() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.btn_flat_outline);
        drawable = DrawableCompat.wrap(drawable.mutate());

        if (!HAS_ELEVATION) {
            DrawableCompat.setTintList(drawable, getOutlineBackgroundColorStateList());
            DrawableCompat.setTintMode(drawable, PorterDuff.Mode.MULTIPLY);
        }

        // The disabled text color doubles as the disabled outline color, and the enabled and
        // pressed outlines both use color.
        final int disabled = getThemeColor(R.attr.rtButtonFlatDisabledTextColor);
        final int outlineWidth = getResources().getDimensionPixelSize(R.dimen.btn_outline_width);

        setBackground(applyOutline(drawable, outlineWidth, color, color, disabled));
        setTextColor(getOutlineTextColorStateList());

    }

    private Drawable getScaledDrawable(Drawable d, int drawableSize) {
        // Worked example: drawableSize 24 and an intrinsic height of 48 give 1 - 24/48 = 0.5.
        final float scaleRatio = 1f - (float) drawableSize / d.getIntrinsicHeight();
        final ScaleDrawable scaledDrawable = new ScaleDrawable(d, 0, scaleRatio, scaleRatio);
        // 10000 is the maximum drawable level; the bounds are then fixed to a drawableSize square,
        // which setCompoundDrawables later uses.
        scaledDrawable.setLevel(10000);
        scaledDrawable.setBounds(0, 0, drawableSize, drawableSize);
        return scaledDrawable;
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // Only raised buttons fade when disabled, using the theme's rtButtonDisabledAlpha; flat
        // and outline ones rely on their disabled colors and stay opaque, and enabling resets
        // alpha to 1.
        if (style == STYLE_RAISED && !enabled) {
            setAlpha(getThemeFloat(R.attr.rtButtonDisabledAlpha));
        } else {
            setAlpha(1f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For either known size the parent's height is replaced; the result is always passed as
        // EXACTLY, so only an unknown size keeps the parent's value.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (size == SIZE_BIG) {
            height = getPixelSize(R.dimen.btn_big_height);
        } else if (size == SIZE_SMALL) {
            height = getPixelSize(R.dimen.btn_small_height);
        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getDrawableSize() {
        // Any size other than SIZE_BIG, including unknown values, uses the small icon size.
        return getPixelSize(size == SIZE_BIG ? R.dimen.btn_big_icon_size : R.dimen.btn_small_icon_size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centers icon and text horizontally by translating the canvas by half of the space left
        // beside them, since gravity is left.
        final float buttonContentWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        final TransformationMethod method = getTransformationMethod();
        // The transformed text, for example all caps, is measured because that is what gets drawn.
        final String buttonText = (method != null ? method.getTransformation(getText(), this) : getText()).toString();
        final float textWidth = getPaint().measureText(buttonText);

        final Drawable drawableLeft = getCompoundDrawables()[0];

        final int iconWidth;
        if (drawableLeft != null) {
            // The nominal icon size is used rather than the drawable's own width.
            iconWidth = getDrawableSize();
        } else {
            iconWidth = 0;
        }

        float bodyWidth = iconWidth + textWidth;

        // Padding between icon and text counts only when both are present.
        if (textWidth > 0 && drawableLeft != null) {
            bodyWidth += getCompoundDrawablePadding();
        }

        // Example: width 200 with 16 px padding on each side gives 168; a 24 px icon, 8 px padding
        // and 80 px text give 112; the canvas shifts right by (168 - 112) / 2 = 28. Content wider
        // than the space yields a negative shift.
        final float leftOffset = buttonContentWidth - bodyWidth;
        canvas.translate(leftOffset / 2f, 0);
        super.onDraw(canvas);
    }

    private int getPixelSize(@DimenRes int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    @ColorInt
    private int getColor(@ColorRes int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    /**
     * Retrieves a color resource from a context theme
     *
     * @param attributeColor attribute referencing a color resource
     * @return the color resource resolved from the theme attribute
     */
    @ColorInt
    public int getThemeColor(@AttrRes int attributeColor) {
        final TypedValue value = new TypedValue();
        getContext().getTheme().resolveAttribute(attributeColor, value, true);
        // If the attribute does not resolve, value keeps its default data of 0, which is a
        // transparent color.
        return value.data;
    }

    public float getThemeFloat(@AttrRes int attributeFloat) {
        final TypedValue value = new TypedValue();
        getContext().getTheme().resolveAttribute(attributeFloat, value, true);
        // getFloat reinterprets data as a float, so the attribute must hold a float value.
        return value.getFloat();
    }

    private ColorStateList getRaisedBackgroundColorStateList() {
        final int normal;
        if (type == TYPE_PRIMARY) {
            // Primary uses color and secondary uses white as the normal background.
            normal = color;
        } else {
            normal = getColor(R.color.white);
        }

        final int pressedAttr;
        if (type == TYPE_PRIMARY) {
            pressedAttr = R.attr.rtButtonPrimaryHighlightColor;
        } else {
            pressedAttr = R.attr.rtButtonSecondaryHighlightColor;
        }
        final int pre = getThemeColor(pressedAttr);

        int pressed;
        // Before Lollipop the pressed color is the highlight drawn over normal, flattened into one
        // color; from Lollipop pressed equals normal.
        if (HAS_ELEVATION) {
            pressed = normal;
        } else {
            pressed = ColorUtils.compositeColors(pre, normal);
        }

        final int disabled = getThemeColor(R.attr.rtButtonDisabledBackgroundColor);
        return getColorStateList(normal, pressed, disabled);
    }

    private ColorStateList getRaisedTextColorStateList() {
        int normal;
        // An explicit rtbRaisedTextColor wins; otherwise primary gets white and secondary the
        // theme's colorPrimary.
        if (raisedTextColor != 0) {
            normal = raisedTextColor;
        } else if (type == TYPE_PRIMARY) {
            normal = getColor(R.color.white);
        } else {
            normal = getThemeColor(R.attr.colorPrimary);
        }
        final int disabled = getThemeColor(R.attr.rtButtonDisabledTextColor);
        // Pressed reuses normal, so the text does not change color on press.
        return getColorStateList(normal, normal, disabled);
    }

    private ColorStateList getFlatBackgroundColorStateList() {
        final int pressed = getThemeColor(R.attr.rtButtonFlatHighlightColor);
        // Transparent when normal or disabled, so only the pressed and focused highlight tints the
        // flat background.
        return getColorStateList(Color.TRANSPARENT, pressed, Color.TRANSPARENT);
    }

    private ColorStateList getFlatTextColorStateList() {
        final int normal = getThemeColor(R.attr.colorPrimary);
        final int disabled = getThemeColor(R.attr.rtButtonFlatDisabledTextColor);
        return getColorStateList(normal, normal, disabled);
    }

    private ColorStateList getOutlineBackgroundColorStateList() {
        final int pressed = getThemeColor(R.attr.rtButtonSecondaryHighlightColor);
        return getColorStateList(Color.TRANSPARENT, pressed, Color.TRANSPARENT);
    }

    private ColorStateList getOutlineTextColorStateList() {
        final int disabled = getThemeColor(R.attr.rtButtonFlatDisabledTextColor);
        return getColorStateList(color, color, disabled);
    }

    private static ColorStateList getColorStateList(@ColorInt int normal, @ColorInt int pressed, @ColorInt int disabled) {
        // ColorStateList picks the first entry whose state set matches, so disabled comes first (a
        // disabled, pressed button shows disabled), and the empty set, which matches anything,
        // must be last.
        final int[][] states = new int[][]{
                DISABLED_STATE_SET,
                PRESSED_STATE_SET,
                FOCUSED_STATE_SET,
                EMPTY_STATE_SET
        };

        // Focused shares the pressed color.
        final int[] colors = new int[]{
                disabled,
                pressed,
                pressed,
                normal
        };

        return new ColorStateList(states, colors);
    }

    private Drawable applyOutline(Drawable drawable, int outlineWidth, int colorEnabled, int colorPressed, int colorDisabled) {

        // StateListDrawable also picks the first matching state, so the order mirrors
        // getColorStateList; each state gets its own GradientDrawable instance.
        final StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(DISABLED_STATE_SET, getOutlineDrawable(outlineWidth, colorDisabled));
        stateListDrawable.addState(PRESSED_STATE_SET, getOutlineDrawable(outlineWidth, colorPressed));
        stateListDrawable.addState(FOCUSED_STATE_SET, getOutlineDrawable(outlineWidth, colorPressed));
        stateListDrawable.addState(EMPTY_STATE_SET, getOutlineDrawable(outlineWidth, colorEnabled));

        // The layer order draws the background first and the outline on top.
        return new LayerDrawable(new Drawable[]{drawable, stateListDrawable});
    }

    private Drawable getOutlineDrawable(int outlineWidth, int outlineColor) {
        final GradientDrawable d = new GradientDrawable();
        // All outlines share the btn_corner_radius dimension.
        d.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.btn_corner_radius));
        // No fill color is set, so only the stroke is drawn.
        d.setStroke(outlineWidth, outlineColor);
        return d;
    }
}
