/*
 * Paints a color over its area with a circular ink animation. One oval child is centered on a
 * touch point and scaled up until it covers the view, or scaled down from covering it. onMeasure
 * sizes the child from the view's diagonal, onLayout pins it to the top-left, and prepareView
 * moves it by translation and scales it about its center. A finished reveal leaves the color as
 * the view's background with the ink hidden, while an animated hide sets the background first and
 * shrinks the ink over it.
 */
package com.dradatro.android.common.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import com.dradatro.android.onboarding.util.BakedBezierInterpolator;

public class RevealColorView extends ViewGroup
{
    /**
     * These match the literals 2 and 0 that hide and reveal pass to prepareAnimator.
     */
    public static final int ANIMATION_HIDE = 2;
    public static final int ANIMATION_REVEAL = 0;
    private static final float SCALE = 8;
    /**
     * The last animator started by hide or reveal, kept so the next call can cancel it.
     */
    private ViewPropertyAnimator animator;
    private ShapeDrawable circle;
    /**
     * The last color set; reveal skips a request for this color, and the animated hide resets it
     * to 0.
     */
    private int inkColor;
    private View inkView;

    public RevealColorView(Context context)
    {
        this(context, null);
    }

    public RevealColorView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RevealColorView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // No ink child exists in the layout editor, so onMeasure and onLayout check edit mode too.
        if (!isInEditMode())
        {
            this.inkView = new View(context);
            addView(this.inkView);
            this.circle = new ShapeDrawable(new OvalShape());
            this.inkView.setBackground(this.circle);
            // The ink starts hidden at zero scale until a reveal grows it.
            this.inkView.setVisibility(View.INVISIBLE);
            this.inkView.setScaleX(0);
            this.inkView.setScaleY(0);
        }
    }

    /**
     * Scale factor between 0.5 (touch in the center) and 1.0 (touch in a corner).
     */
    private float calculateScale(int x, int y)
    {
        float halfWidth = getWidth() / 2.0F;
        float halfHeight = getHeight() / 2.0F;
        float maxDistance = (float)Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);
        float dx = halfWidth - x;
        float dy = halfHeight - y;
        // For an 800 x 600 view maxDistance is 500; a touch at (0,0) has distance 500, giving 1.0,
        // and a touch at (400,300) gives 0.5.
        return 0.5F + 0.5F * ((float)Math.sqrt(dx * dx + dy * dy) / maxDistance);
    }

    /**
     * Centers the child, which is laid out at (0,0), on (x, y) and pivots it there, so scaling
     * grows or shrinks the circle around the touch point.
     */
    private void prepareView(View view, int x, int y, float scale)
    {
        int halfWidth = view.getWidth() / 2;
        int halfHeight = view.getHeight() / 2;
        view.setTranslationX(x - halfWidth);
        view.setTranslationY(y - halfHeight);
        view.setPivotX(halfWidth);
        view.setPivotY(halfHeight);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    /**
     * Returns an unstarted set that shrinks the ink from its current scale to zero; it does not
     * cancel the stored animator or set a duration and interpolator.
     */
    public Animator getHideAnimator(int x, int y, int color)
    {
        this.inkColor = color;
        this.circle.getPaint().setColor(color);
        this.inkView.setVisibility(View.VISIBLE);
        float currentScale = this.inkView.getScaleX();
        prepareView(this.inkView, x, y, currentScale);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[] { ObjectAnimator.ofFloat(this.inkView, View.SCALE_X, new float[] { 0.0F }), ObjectAnimator.ofFloat(this.inkView, View.SCALE_Y, new float[] { 0.0F }) });
        return animatorSet;
    }

    public Animator getRevealAnimator(int x, int y, int color)
    {
        this.inkColor = color;
        this.circle.getPaint().setColor(color);
        this.inkView.setVisibility(View.VISIBLE);
        // The ink's unscaled diameter is a quarter of the diagonal, so 8 times a factor of 0.5 to
        // 1.0 gives a radius that reaches the farthest corner. For 800 x 600 the ink is 250 px,
        // and a corner touch scales it to 2000 px, radius 1000.
        float endScale = 8.0F * calculateScale(x, y);
        prepareView(this.inkView, x, y, 0.0F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[] { ObjectAnimator.ofFloat(this.inkView, View.SCALE_X, new float[] { endScale }), ObjectAnimator.ofFloat(this.inkView, View.SCALE_Y, new float[] { endScale }) });
        return animatorSet;
    }

    /**
     * Switches instantly: stops any animation, fills the background and hides the ink.
     */
    public void hide(int color)
    {
        if (this.animator != null)
            this.animator.cancel();
        this.inkColor = color;
        setBackgroundColor(color);
        this.inkView.setVisibility(View.INVISIBLE);
    }

    public void hide(int x, int y, int color, int radius, long duration, final Animator.AnimatorListener listener)
    {
        // Resetting inkColor lets the next reveal run even for the color last revealed.
        this.inkColor = 0;
        if (this.animator != null)
            this.animator.cancel();
        this.inkView.setVisibility(View.VISIBLE);
        // The background takes the new color first; the ink keeps its previous paint color and
        // shrinks to uncover it.
        setBackgroundColor(color);
        float startScale = 8.0F * calculateScale(x, y);
        // This is zero for the overloads, which pass radius 0.
        float endScale = 8.0F * radius / this.inkView.getWidth();
        prepareView(this.inkView, x, y, startScale);
        ViewPropertyAnimator animate = this.inkView.animate().scaleX(endScale).scaleY(endScale).setDuration(duration).setListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationCancel(Animator animation)
            {
                if (listener != null)
                    listener.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // The ink is hidden before the caller's listener runs, leaving only the
                // background.
                inkView.setVisibility(View.INVISIBLE);
                if (listener != null)
                    listener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
                if (listener != null)
                    listener.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationStart(Animator animation)
            {
                if (listener != null)
                    listener.onAnimationStart(animation);
            }
        });
        this.animator = animate;
        this.animator = prepareAnimator(this.animator, 2);
        this.animator.start();
    }

    public void hide(int x, int y, int color, long duration)
    {
        hide(x, y, color, 0, duration, null);
    }

    public void hide(int x, int y, int color, Animator.AnimatorListener listener)
    {
        hide(x, y, color, 0, 300L, listener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // The ink's position under the touch comes only from the translation set in prepareView.
        if (!isInEditMode())
            this.inkView.layout(0, 0, this.inkView.getMeasuredWidth(), this.inkView.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The measured size is the spec size only for an EXACTLY height. Any other height mode
        // yields 1 x 1, while the ink is still sized from the spec values.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
            setMeasuredDimension(width, height);
        else
            setMeasuredDimension(1, 1);
        if (!isInEditMode())
        {
            // A quarter of the spec diagonal (2 * diagonal / 8), e.g. 250 px for 800 x 600.
            int inkSize = (int)(2.0F * (float)Math.sqrt(width * width + height * height) / 8.0F);
            int inkSpec = MeasureSpec.makeMeasureSpec(inkSize, MeasureSpec.EXACTLY);
            this.inkView.measure(inkSpec, inkSpec);
        }
    }

    public ViewPropertyAnimator prepareAnimator(ViewPropertyAnimator viewAnimator, int animationType)
    {
        // withLayer, available from Jelly Bean on, draws the ink through a hardware layer while it
        // animates.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            viewAnimator.withLayer();
        viewAnimator.setInterpolator(BakedBezierInterpolator.getInstance());
        return viewAnimator;
    }

    public void reveal(int color)
    {
        hide(color);
    }

    public void reveal(int x, int y, final int color, int radius, long duration, final Animator.AnimatorListener listener)
    {
        // A repeat of the current color is ignored entirely, so the listener gets no callbacks.
        if (color != this.inkColor)
        {
            this.inkColor = color;
            if (this.animator != null)
                this.animator.cancel();
            this.circle.getPaint().setColor(color);
            this.inkView.setVisibility(View.VISIBLE);
            float diameter = radius * 2.0F;
            // The ink starts as a circle of the given radius: radius 25 on a 250 px ink gives 0.2.
            // The overloads pass 0, so it grows from a point.
            float startScale = diameter / this.inkView.getHeight();
            float endScale = 8.0F * calculateScale(x, y);
            prepareView(this.inkView, x, y, startScale);
            ViewPropertyAnimator animate = this.inkView.animate().scaleX(endScale).scaleY(endScale).setDuration(duration).setListener(new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationCancel(Animator animation)
                {
                    if (listener != null)
                        listener.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation)
                {
                    // The background is set first, so the area keeps the color once the ink
                    // disappears.
                    setBackgroundColor(color);
                    inkView.setVisibility(View.INVISIBLE);
                    if (listener != null)
                        listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation)
                {
                    if (listener != null)
                        listener.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationStart(Animator animation)
                {
                    if (listener != null)
                        listener.onAnimationStart(animation);
                }
            });
            this.animator = animate;
            this.animator = prepareAnimator(this.animator, 0);
            this.animator.start();
        }
    }

    public void reveal(int x, int y, int color, long duration)
    {
        reveal(x, y, color, 0, duration, null);
    }

    public void reveal(int x, int y, int color, Animator.AnimatorListener listener)
    {
        // Uses a fixed 300 ms duration and radius 0.
        reveal(x, y, color, 0, 300L, listener);
    }
}
