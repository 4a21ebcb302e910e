/*
 * Seek bar that draws its own thin track, a progress fill, round chapter markers and a round
 * thumb, all centred vertically in the view. The constructor reads two colours from the
 * VideoProgressView styleable and converts the fixed dp sizes to pixels. It also replaces the
 * platform thumb with an empty bitmap, which leaves the onDraw circle as the only visible thumb.
 * Chapter positions are given in the same units as progress and max, and setting them triggers a
 * redraw.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.runtasty.lite.R;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class ChapterSeekBar extends SeekBar {

    private final Paint progressPaint;
    private final Paint trackPaint;
    private final int barHeight;
    private final int thumbRadius;
    private final int chapterRadius;
    /**
     * Default ARGB colours, kept when the layout sets no matching attribute.
     */
    private int progressColor = 0xFF0000FF;
    private int trackColor = 0xFF999999;
    private int[] chapterPoints;

    public ChapterSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Missing attributes keep the defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoProgressView);
        progressColor = a.getColor(R.styleable.VideoProgressView_progressColor, progressColor);
        trackColor = a.getColor(R.styleable.VideoProgressView_trackColor, trackColor);
        a.recycle();

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);

        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.FILL);

        barHeight = DeviceUtils.dpToPx(context, 2);
        thumbRadius = DeviceUtils.dpToPx(context, 6);
        chapterRadius = DeviceUtils.dpToPx(context, 3);

        //remove thumb
        Bitmap bitmap = Bitmap.createBitmap(thumbRadius * 2, thumbRadius * 2, Bitmap.Config.ARGB_8888);
        final Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        setThumb(drawable);
    }

    public void setChapterProgressPoints(int[] chapterProgressPoints) {
        // The array is kept by reference, not copied; null removes all markers on the next draw.
        chapterPoints = chapterProgressPoints;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //track
        canvas.drawRect(0, getHeight() / 2 - barHeight / 2, getWidth(),
                getHeight() / 2 + barHeight / 2, trackPaint);

        //progress
        canvas.drawRect(0, getHeight() / 2 - barHeight / 2, getWidth() * ((float) getProgress() / getMax()),
                getHeight() / 2 + barHeight / 2, progressPaint);

        //draw chapter indicators
        if (chapterPoints != null) {
            for (int chapterPoint : chapterPoints) {
                // Markers map onto the width less one thumb diameter, shifted by one radius, so
                // they line up with the thumb centre. With width 200 and radius 12, max lands at
                // 188. Markers before the current progress take the progress colour.
                canvas.drawCircle((getWidth() - (thumbRadius * 2)) * ((float) chapterPoint / getMax()) + thumbRadius, getHeight() / 2, chapterRadius, chapterPoint < getProgress() ? progressPaint : trackPaint);
            }
        }
        //draw round thumb
        canvas.drawCircle((getWidth() - (thumbRadius * 2)) * ((float) getProgress() / getMax()) + thumbRadius, getHeight() / 2, thumbRadius, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed at six thumb radii (36dp in pixels), whatever the parent offers.
        setMeasuredDimension(widthMeasureSpec, thumbRadius * 6);
    }
}
