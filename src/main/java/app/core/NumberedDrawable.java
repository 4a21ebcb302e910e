/*
 * Draws a number, centred in white bold, on either a circle or a filled rectangle in the
 * configured color, sized to the drawable's bounds. The builder fills a Config and passes that
 * same object to the drawable. The color is read once, when the drawable is built, while shape and
 * number are read on every draw.
 */
package app.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A filled circle (shape 1) or square with a number in its middle, used to count the directions
 * of a recipe.
 */
public final class NumberedDrawable extends Drawable {
    private static final int SIZE = 64;
    private final Config config;
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static final class Config {
        public int shape;
        public int number;
        public int color;
    }

    public static final class NumberedDrawableBuilder {
        public final Config config = new Config();

        public NumberedDrawable build() {
            return new NumberedDrawable(config);
        }
    }

    NumberedDrawable(Config config) {
        this.config = config;
        shapePaint.setColor(config.color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Half the shorter side: 64x48 bounds give radius 24, so the text size set below is also
        // 24.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        if (config.shape == 1) {
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, shapePaint);
        } else {
            // Any shape other than 1 fills the whole bounds, so non-square bounds give a
            // rectangle.
            canvas.drawRect(bounds, shapePaint);
        }
        textPaint.setTextSize(radius);
        // Ascent is negative and descent positive, so subtracting their mean centres the glyphs
        // vertically: ascent -22 and descent 6 give -8, putting the baseline 8 px below the
        // centre.
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(config.number), bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return SIZE;
    }

    @Override
    public int getIntrinsicHeight() {
        return SIZE;
    }

    @Override
    public void setAlpha(int alpha) {
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the shape is filtered; the number stays white.
        shapePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
