/*
 * Collects the settings for a layered image drawable and passes itself to the FadeLayerDrawable
 * constructor, which reads these fields directly. The settings are the fade duration, a drawable
 * and scale type for each of the placeholder, retry, failure and progress layers, the image's
 * scale type, matrix and focus point, a color filter, a background, overlays and rounding options.
 * build first checks the overlay list, then constructs the drawable.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import java.util.List;

public final class Builder {

    public static final ScalingUtils.ScaleType DEFAULT_SCALE_TYPE = ScalingUtils.ScaleType.CENTER_CROP;
    public static final ScalingUtils.ScaleType DEFAULT_PLACEHOLDER_SCALE_TYPE = ScalingUtils.ScaleType.CENTER_INSIDE;

    Resources mResources;
    public int mFadeDuration;
    public float startProgress;
    Drawable pendingDrawable;
    ScalingUtils.ScaleType pendingScaleType;
    Drawable retryDrawable;
    ScalingUtils.ScaleType retryScaleType;
    Drawable failureDrawable;
    ScalingUtils.ScaleType failureScaleType;
    Drawable progressDrawable;
    ScalingUtils.ScaleType progressScaleType;
    public ScalingUtils.ScaleType actualScaleType;
    public Matrix actualMatrix;
    PointF focusPoint;
    ColorFilter colorFilter;
    Drawable mBackground;
    /**
     * Null means no overlay list, and FadeLayerDrawable then still reserves one overlay slot.
     */
    List<Drawable> mOverlays;
    Drawable topOverlay;
    /**
     * FadeLayerDrawable passes these options into the wrapping of every layer.
     */
    public RoundingParams config;

    public Builder(final Resources res) {
        this.mResources = res;
        // Fade lasts 300 ms unless changed, and FadeLayerDrawable copies this into its fade
        // drawable's duration.
        this.mFadeDuration = 300;
        this.startProgress = 0;
        this.pendingDrawable = null;
        this.pendingScaleType = DEFAULT_PLACEHOLDER_SCALE_TYPE;
        this.retryDrawable = null;
        this.retryScaleType = DEFAULT_PLACEHOLDER_SCALE_TYPE;
        this.failureDrawable = null;
        this.failureScaleType = DEFAULT_PLACEHOLDER_SCALE_TYPE;
        this.progressDrawable = null;
        this.progressScaleType = DEFAULT_PLACEHOLDER_SCALE_TYPE;
        // The actual image defaults to CENTER_CROP; the other layers default to CENTER_INSIDE.
        this.actualScaleType = DEFAULT_SCALE_TYPE;
        this.actualMatrix = null;
        this.focusPoint = null;
        this.colorFilter = null;
        this.mBackground = null;
        this.mOverlays = null;
        this.topOverlay = null;
        this.config = null;
    }

    public final FadeLayerDrawable build() {
        // 先决条件
        if (mOverlays != null) {
            // Every entry must be non-null because FadeLayerDrawable wraps each one into its own
            // layer slot, so a null entry fails here with NullPointerException before any
            // construction.
            for (Drawable overlay : mOverlays) {
                if (overlay == null) {
                    throw new NullPointerException();
                }
            }
        }

        return new FadeLayerDrawable(this);
    }

    // 静态工厂方法
    public static Builder create(final Resources resources) {
        return new Builder(resources);
    }
}
