/*
 * Builds a round action button from ImageViews stacked in a FrameLayout: a circle background, an
 * optional tinted icon centred on top, and a shadow image behind both on devices before API 21. On
 * API 21 and later the circle gets a ripple, an oval outline for elevation and a state-list
 * animator. Older devices use a pressed/default state list and cross-fade two shadow images in
 * setPressed. The view always measures as the button plus 16 dp on each side.
 */
package com.dradatro.android.common.ui.view;

import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dradatro.android.common.R;

public class FloatingActionButton extends FrameLayout {

    private ImageView ivIcon;

    private int size;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public FloatingActionButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionButton, defStyle, 0);

        int iconResId = typedArray.getResourceId(R.styleable.FloatingActionButton_iconSrc, 0);
        // A size value of 1, also the default, selects the normal dimension, and any other value
        // selects the small one.
        boolean normalSize = typedArray.getInteger(R.styleable.FloatingActionButton_size, 1) == 1;
        int backgroundColor = typedArray.getColor(R.styleable.FloatingActionButton_backgroundColor, 0xFF000000);
        int iconColor = typedArray.getColor(R.styleable.FloatingActionButton_iconColor, 0xFFFFFFFF);
        typedArray.recycle();

        final int buttonSize = getResources().getDimensionPixelSize(normalSize == true ? R.dimen.floating_action_button_size_normal : R.dimen.floating_action_button_size_small);
        final int buttonOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        int iconSizeInPx = getResources().getDimensionPixelSize(R.dimen.floating_action_button_icon_size);

        // Example: a 56 px button with a 16 px offset (16 dp at density 1) makes the view 56+16+16
        // = 88 px square.
        size = buttonSize + buttonOffset + buttonOffset;

        // Without an icon resource ivIcon stays null, and getIcon returns null.
        if (iconResId != 0) {
            ivIcon = new ImageView(context);
            ivIcon.setLayoutParams(new FrameLayout.LayoutParams(iconSizeInPx, iconSizeInPx, Gravity.CENTER));
            ivIcon.setImageResource(iconResId);
            ivIcon.setColorFilter(iconColor);
            ivIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            this.addView(ivIcon);
        }

        // duplicateParentState lets the FrameLayout's pressed state drive the circle's ripple or
        // state list. Adding the circle at index 0 puts it behind the icon.
        ImageView ivCircle = new ImageView(context);
        ivCircle.setLayoutParams(new FrameLayout.LayoutParams(buttonSize, buttonSize, Gravity.CENTER));
        ivCircle.setDuplicateParentStateEnabled(true);

        final int backgroundHighlightColor = context.getResources().getColor(R.color.selectable_item_light);

        if (!isInCompatMode()) { // ripple drawables only supported from API 21+
            ColorStateList rippleColor = new ColorStateList(new int[][]{new int[]{0}}, new int[]{backgroundHighlightColor});
            ShapeDrawable sd = new ShapeDrawable(new OvalShape());
            sd.getPaint().setColor(backgroundColor);

            RippleDrawable ripple = new RippleDrawable(rippleColor, sd, null);

            ivCircle.setBackground(ripple);

            // Elevation casts its shadow from this outline, so the shadow follows the circle
            // rather than the larger square bounds.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // the outline is the circle, inset from the view bounds by the offset
                    outline.setOval(buttonOffset, buttonOffset, buttonOffset + buttonSize, buttonOffset + buttonSize);
                }
            });
            setElevation(getResources().getDimensionPixelSize(R.dimen.elevation_fab));
            setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.animator.fab_anim));

            this.addView(ivCircle, 0);
        } else {
            // for older devices, we need to set the list ourselves
            int[][] states = new int[][]{new int[]{android.R.attr.state_pressed},};

            ShapeDrawable shapeDrawablePressed = new ShapeDrawable(new OvalShape());
            shapeDrawablePressed.getPaint().setColor(backgroundColor);
            ShapeDrawable shapeDrawablePressedHighlight = new ShapeDrawable(new OvalShape());
            shapeDrawablePressedHighlight.getPaint().setColor(backgroundHighlightColor);
            Drawable[] pressedDrawables = {shapeDrawablePressed,shapeDrawablePressedHighlight};
            LayerDrawable ldPressed = new LayerDrawable(pressedDrawables);

            ShapeDrawable shapeDrawableDefault = new ShapeDrawable(new OvalShape());
            shapeDrawableDefault.getPaint().setColor(backgroundColor);

            StateListDrawable sldButton = new StateListDrawable();
            sldButton.addState(states[0], ldPressed);
            sldButton.addState(StateSet.WILD_CARD, shapeDrawableDefault);
            ivCircle.setBackground(sldButton);

            this.addView(ivCircle, 0);

            Drawable[] backgrounds = {
                    getResources().getDrawable(R.drawable.img_fab_shadow_normal),
                    getResources().getDrawable(R.drawable.img_fab_shadow_pressed)};

            // The two shadow images, normal first and pressed second, form the transition that
            // setPressed runs.
            shadowTransitionDrawable = new TransitionDrawable(backgrounds);

            ImageView ivShadow = new ImageView(context);
            ivShadow.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
            ivShadow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ivShadow.setDuplicateParentStateEnabled(true);
            ivShadow.setBackground(shadowTransitionDrawable);

            // This is added at index 0 after the circle, so from back to front the stack is
            // shadow, circle, icon, and the shadow spans the full measured size.
            this.addView(ivShadow, 0);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (isInCompatMode()) {
            if (pressed) {
                shadowTransitionDrawable.startTransition(300);
            } else {
                shadowTransitionDrawable.reverseTransition(300);
            }
        }
    }

    private boolean isInCompatMode() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * This is assigned only on devices below API 21 and is null on newer ones.
     */
    private TransitionDrawable shadowTransitionDrawable;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size, size);
    }

    public ImageView getIcon() {
        return ivIcon;
    }
}
