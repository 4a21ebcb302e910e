/*
 * A Drawable that strokes a circular arc, either as a determinate progress ring (mode 0) or as an
 * indeterminate spinner (any other mode). Two infinitely repeating ObjectAnimators write fields
 * through custom Property objects, and each write calls invalidateSelf so draw runs again. The
 * rotation animator moves angle linearly toward 360, and the sweep animator moves arc toward 300
 * with deceleration. Each sweep repeat toggles flipped, alternating a shrinking-arc phase with a
 * growing-arc phase, and every second repeat advances baseRotation. onBoundsChange insets the arc
 * by half the stroke width and lengthens both animation durations for larger arcs.
 */
package app.core;

import com.dradatro.android.ui.components.R;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public final class IndeterminateSpinnerDrawable extends Drawable implements Animatable {

    private static final Interpolator linearInterpolator = new LinearInterpolator();
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Stroke width shared by both paints; onBoundsChange also uses it to inset arcBounds.
     */
    private final float mBorderWidth;
    private final RectF arcBounds = new RectF();
    private final Paint mPaint;
    private final Paint backgroundPaint;
    /**
     * Divisor in the duration scaling in onBoundsChange; the public constructor sets it from its
     * diameter argument.
     */
    private float density = 1.0f;

    private ObjectAnimator rotationAnimator;
    private ObjectAnimator sweepAnimator;
    private int rotationDuration;
    private int sweepDuration;

    private boolean mRunning;

    /**
     * Package-visible switch: 0 draws the track plus progressSweep, and any other value draws the
     * animated spinner arc.
     */
    int mode = 1;

    float angle;
    /**
     * Subtracted from angle in draw; grows by 60 on every second sweep repeat and is kept below
     * 360 by the modulo.
     */
    float baseRotation;
    boolean flipped;
    float arc;
    /**
     * Progress in degrees, 0 to 360, set by setProgress.
     */
    private float progressSweep;
    /**
     * Property setters let the animators write the fields directly and invalidate on every frame.
     */
    private final Property<IndeterminateSpinnerDrawable, Float> angleProperty
            = new Property<IndeterminateSpinnerDrawable, Float>(Float.class, "angle") {
        @Override
        public Float get(IndeterminateSpinnerDrawable object) {
            return object.angle;
        }

        @Override
        public void set(IndeterminateSpinnerDrawable object, Float value) {
            object.angle = value;
            object.invalidateSelf();
        }
    };
    private final Property<IndeterminateSpinnerDrawable, Float> arcProperty
            = new Property<IndeterminateSpinnerDrawable, Float>(Float.class, "arc") {
        @Override
        public Float get(IndeterminateSpinnerDrawable object) {
            return object.arc;
        }

        @Override
        public void set(IndeterminateSpinnerDrawable object, Float value) {
            object.arc = value;
            object.invalidateSelf();
        }
    };

    /**
     * The background argument colours the arc paint, while the mode-0 track always uses
     * R.color.divider_light.
     */
    private IndeterminateSpinnerDrawable(final Context context, @ColorInt int background, float borderWidth) {
        this.mBorderWidth = borderWidth;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(borderWidth);
        mPaint.setColor(background);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(borderWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setColor(ContextCompat.getColor(context,R.color.divider_light));

        rotationDuration = 2000;
        sweepDuration = 600;

        // With a single value, ObjectAnimator animates from the property's current value to 360
        // and restarts at that value forever.
        rotationAnimator = ObjectAnimator.ofFloat(IndeterminateSpinnerDrawable.this, angleProperty, 360f);
        rotationAnimator.setInterpolator(linearInterpolator);
        rotationAnimator.setDuration(rotationDuration);
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);


        sweepAnimator = ObjectAnimator.ofFloat(IndeterminateSpinnerDrawable.this, arcProperty, 300f);
        sweepAnimator.setInterpolator(decelerateInterpolator);
        sweepAnimator.setDuration(sweepDuration);
        sweepAnimator.setRepeatMode(ObjectAnimator.RESTART);
        sweepAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        sweepAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // flipped is true after odd repeats, so baseRotation goes 0, 60, 60, 120, 120 and
                // so on, wrapping to 0 after six advances.
                flipped = !flipped;
                if (flipped) {
                    // advance the base rotation by the part of the circle the full arc leaves out
                    baseRotation = (baseRotation + (360f - 300f)) % 360;
                }
            }
        });
    }

    /**
     * progressSweep is passed on as the stroke width, and diameter is stored in density.
     */
    public IndeterminateSpinnerDrawable(final Context context, @ColorInt int background, float progressSweep, float diameter) {

        this(context, background, progressSweep);
        this.density = diameter;

    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        // Not flipped, the start moves forward with arc while the sweep shrinks: arc 0 gives sweep
        // 330, and arc 100 gives sweep 230. Flipped, the start stays put while the sweep grows
        // from 30.
        float startAngle = angle - baseRotation;
        float sweepAngle;
        if (!flipped) {
            startAngle += arc;
            sweepAngle = 360 - arc - 30;
            // When the values land exactly on the phase boundary (start 360, sweep 30), they are
            // replaced by start 60, sweep 330.
            if (startAngle == 360 && sweepAngle == 30) {
                startAngle = 60;
                sweepAngle = 330;
            }
        } else {
            sweepAngle = 30 + arc;
            if (sweepAngle == 330) {
                sweepAngle = 30;
            }
        }

        if (mode == 0) {

            // Canvas angles run clockwise from 3 o'clock, so 270 is the top; progress 0.25 gives a
            // 90-degree arc from top to right.
            canvas.drawArc(arcBounds, 0, 360, false, backgroundPaint);
            canvas.drawArc(arcBounds, 270, progressSweep, false, mPaint);

        } else {
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter only reach the arc paint; the mode-0 track keeps its own
        // alpha and colours.
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public void start() {
        // The guard stops a second start from restarting animators that are already running.
        if (isRunning()) {
            return;
        }

        mRunning = true;
        rotationAnimator.start();
        sweepAnimator.start();
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!isRunning()) {
            return;
        }

        mRunning = false;
        rotationAnimator.cancel();

        sweepAnimator.cancel();

        // Only baseRotation is reset; angle, arc and flipped keep the values they had when
        // cancelled.
        baseRotation = 0f;

        baseRotation = 0f;

        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    public void setProgress(@FloatRange(from = 0.0,to = 1.0) float progress){

        // For example, progress 0.5 gives a 180-degree arc.
        progressSweep = 360 * progress;
        invalidateSelf();

    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // Each edge moves in by half the stroke width plus half a pixel, so the whole stroke is
        // drawn inside the bounds.
        arcBounds.left = bounds.left + mBorderWidth / 2f + 0.5f;
        arcBounds.right = bounds.right - mBorderWidth / 2f - 0.5f;
        arcBounds.top = bounds.top + mBorderWidth / 2f + 0.5f;
        arcBounds.bottom = bounds.bottom - mBorderWidth / 2f - 0.5f;
        // The factor never drops below 1. With density 2 and an arc width of 192, it is 0.6 * 192
        // / 96 = 1.2, giving rotation 2400 ms and sweep 720 ms.
        float segmentsPerSecond = Math.max(1f,0.6f * ( arcBounds.width() / (48 * density) ) );
        rotationDuration = (int) (2000f * segmentsPerSecond);
        sweepDuration = (int) (600f * segmentsPerSecond);

        if (rotationAnimator != null){
            rotationAnimator.setDuration(rotationDuration);
        }
        if (sweepAnimator != null){
            sweepAnimator.setDuration(sweepDuration);
        }

    }
}
