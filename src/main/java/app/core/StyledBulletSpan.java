/*
 * Draws a filled circle in a paragraph's leading margin, once per span and only on its first line,
 * optionally in a custom colour. It reserves 2·radius+gap pixels of indent for the circle.
 */
package app.core;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

// Bullet points based on Android Spans

/**
 * StyledBulletSpan
 */
public final class StyledBulletSpan implements LeadingMarginSpan {
    private final int gap ;
    private final int radius ;
    private final boolean useCustomColor;
    private final int mColor;
    private Path bulletPath = null;

    /**
     * Default: radius 4 and gap 2, giving a 10-pixel margin, and the bullet uses the Paint's
     * current colour.
     */
    public StyledBulletSpan(){
        gap = 2;
        radius = 4;
        useCustomColor = false;
        mColor = 0;
    }

    /**
     * Parameter colored becomes the radius and offset becomes the gap. Example: colored 6 and
     * offset 8 give a 20-pixel margin.
     */
    public StyledBulletSpan(int colored, int offset, int color){
        gap = offset;
        radius = colored;
        useCustomColor = true;
        mColor = color;
    }

    @Override
    public final int getLeadingMargin(boolean first) {
        return 2 * radius + gap;
    }

    @Override
    @SuppressLint("NewApi")
    public final void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        // Only the line where the span starts gets a bullet. Later lines of the same paragraph
        // keep the indent but stay blank.
        if (((Spanned)text).getSpanStart(this) == start) {
            Paint.Style style = p.getStyle();
            // The Paint is shared with text drawing, so its colour and style are saved here and
            // restored after the circle is drawn.
            int oldcolor = 0;
            if (useCustomColor) {
                oldcolor = p.getColor();
                p.setColor(mColor);
            }

            p.setStyle(Paint.Style.FILL);
            // On hardware-accelerated canvases, a circle path of 1.2×radius is built once at the
            // origin and cached. It is then drawn after translating the canvas to the bullet
            // centre.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && c.isHardwareAccelerated()) {
                if (bulletPath == null) {
                    bulletPath = new Path();
                    bulletPath.addCircle(0.0f, 0.0f, radius * 1.2f, Path.Direction.CW);
                }
                c.save();
                // dir is +1 or −1 by paragraph direction, so the centre moves right of x for
                // left-to-right text and left for right-to-left text. Example: radius 4 gives an
                // offset of 5.8 pixels.
                c.translate(x + dir * (1.2f * radius + 1.0f), (top + bottom) / 2.0f);
                c.drawPath(bulletPath, p);
                c.restore();
            } else {
                // Software path: with radius 4, the centre lands at x+5·dir, midway between top
                // and bottom, drawn at the plain radius.
                c.drawCircle(x + dir * (radius + 1), (top + bottom) / 2.0f, radius, p);
            }
            if (useCustomColor) {
                p.setColor(oldcolor);
            }
            p.setStyle(style);
        }
    }
}
