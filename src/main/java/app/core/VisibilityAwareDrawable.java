/*
 * Wraps a drawable so that one listener hears about draw and visibility events, and paints an
 * optional overlay over it at the same bounds.
 */
package app.core;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class VisibilityAwareDrawable extends ForwardingDrawable implements
    DrawListenerHolder {
    Drawable overlay = null;
    private DrawListener listener;

    public VisibilityAwareDrawable(final Drawable drawable) {
        super(drawable);
    }

    @Override
    public final int getIntrinsicWidth() {
        // Returning -1 means no intrinsic size, so the host sizes this drawable from its own
        // bounds.
        return -1;
    }

    @Override
    public final int getIntrinsicHeight() {
        return -1;
    }

    // 设置绘制与可见性监听器
    @Override
    public final void setListener(final DrawListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean setVisible(final boolean visible, final boolean restart) {
        // The listener hears every setVisible call, even one that does not change visibility.
        if (this.listener != null) {
            this.listener.onVisibilityChanged(visible);
        }
        return super.setVisible(visible, restart);
    }

    @SuppressLint("WrongCall")
    @Override
    public final void draw(final Canvas canvas) {
        if (!isVisible()) {
            // 不可见时不绘制
            return;
        }
        // onDraw fires only for visible draws, before the content is painted.
        if (this.listener != null) {
            this.listener.onDraw();
        }
        super.draw(canvas);
        if (overlay != null) {
            // The overlay's bounds are copied on every draw, so it follows this drawable's current
            // bounds.
            overlay.setBounds(getBounds());
            overlay.draw(canvas);
        }
    }
}
