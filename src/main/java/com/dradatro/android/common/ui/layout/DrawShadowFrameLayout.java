/*
 * Draws a four-dp shadow that fades from translucent black to transparent over the top edge of its
 * children.
 */
package com.dradatro.android.common.ui.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The content frame below the toolbar; it draws the toolbar's shadow over the top of its content.
 */
public class DrawShadowFrameLayout extends FrameLayout {
    private final Paint shadowPaint = new Paint();
    private final int shadowHeight;
    private boolean shadowVisible = true;

    public DrawShadowFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 4 dp to pixels and truncates the result, so a density of 2.75 gives 11 px.
        shadowHeight = (int) (4 * getResources().getDisplayMetrics().density);
        shadowPaint.setShader(new LinearGradient(0, 0, 0, shadowHeight, 0x33000000, 0, Shader.TileMode.CLAMP));
        // FrameLayout normally skips its own drawing, and this call makes sure the overridden draw
        // runs.
        setWillNotDraw(false);
    }

    public void setShadowVisible(boolean visible, boolean animate) {
        shadowVisible = visible;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // The shadow is drawn after the children, so it lies on top of them.
        super.draw(canvas);
        if (shadowVisible) {
            canvas.drawRect(0, 0, getWidth(), shadowHeight, shadowPaint);
        }
    }
}
