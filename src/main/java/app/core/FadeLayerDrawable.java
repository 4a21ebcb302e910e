/*
 * Builds a fixed stack of fading layers from a Builder and switches which layers are on as an
 * image load moves through placeholder, progress, image, retry and failure states. Slots 0 to 5
 * hold the background, placeholder, actual image, progress, retry and failure layers, and overlays
 * start at slot 6. The actual image sits inside a forwarding wrapper, so setImage and reset swap
 * its content without rebuilding the stack. Each state change raises the fade drawable's
 * mPreventInvalidateCount, toggles layer flags, and then lowers the count and invalidates once.
 * The top-level drawable adds draw and visibility callbacks and a separately drawn overlay.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Arrays;

public final class FadeLayerDrawable implements Hierarchy {
    public final FadeDrawable layers;
    /**
     * This transparent color is the wrapper's content until an image is set and again after reset.
     */
    private final Drawable emptyDrawable = new ColorDrawable(0);
    public final VisibilityAwareDrawable topLevel;
    public final ForwardingDrawable wrapper;

    public final Resources mResources;
    public RoundingParams config;

    FadeLayerDrawable(final Builder B) {
        this.mResources = B.mResources;
        this.config = B.config;

        this.wrapper = new ForwardingDrawable(this.emptyDrawable);

        // The overlay slot count is the list size, or 1 when there is no list, plus 1 for a top
        // overlay. For example, two overlays plus a top overlay give 3 slots and an array of 9,
        // while no list and no top overlay give 1 slot and an array of 7 whose last entry stays
        // null.
        final int numOverlays = (B.mOverlays != null ? B.mOverlays.size() : 1) + ((B.topOverlay != null) ? 1 : 0);
        final Drawable layers[] = new Drawable[numOverlays + 6];

        // Each non-image layer is wrapped with the rounding options and then with its scale type,
        // and the background and the overlays pass null as their scale type.
        layers[0] = WrappingUtils.applyScaleType(WrappingUtils.wrapWithOptions(B.mBackground, this.config,
                mResources), null);
        layers[1] = WrappingUtils.applyScaleType(WrappingUtils.wrapWithOptions(B.pendingDrawable, this.config,
                mResources), B.pendingScaleType);
        // The filter is set on the wrapper itself, and the wrapper outlives the images that
        // setImage and reset swap into it.
        this.wrapper.setColorFilter(B.colorFilter);
        // Slot 2 holds the wrapper rather than a concrete image, with the focus point applied
        // around it using the actual scale type, and then the matrix.
        layers[2] = WrappingUtils.applyMatrix(WrappingUtils.applyFocusPoint(this.wrapper, B.actualScaleType,
                B.focusPoint), B.actualMatrix);

        layers[3] = WrappingUtils.applyScaleType(WrappingUtils.wrapWithOptions(B.progressDrawable,
                this.config, mResources), B.progressScaleType);
        layers[4] = WrappingUtils.applyScaleType(WrappingUtils.wrapWithOptions(B.retryDrawable,
                this.config, mResources), B.retryScaleType);
        layers[5] = WrappingUtils.applyScaleType(WrappingUtils.wrapWithOptions(B.failureDrawable,
                this.config, mResources), B.failureScaleType);

        // 设置叠加层
        if (numOverlays > 0) {
            // 叠加层的索引
            int index = 0;
            // 设置与其关联的所有叠加层(如果叠加层不是空的)
            if (B.mOverlays != null) {
                for (Drawable overlay : B.mOverlays) {
                    layers[6 + index++] = WrappingUtils.applyScaleType(
                            WrappingUtils.wrapWithOptions(overlay, this.config,
                                    mResources),
                            null);
                }
            } else {
                // 没有叠加层列表时保留一个空位
                index = 1;
            }
            // 设置顶部叠加(如果顶部叠加不是null)
            if (B.topOverlay != null) {
                // With no list, index is 1, so the top overlay goes to slot 7 and slot 6 stays
                // empty; with a list, it lands right after the last list overlay.
                layers[6 + index] = WrappingUtils.applyScaleType(
                        WrappingUtils.wrapWithOptions(B.topOverlay, this.config,
                                mResources),
                        null);
            }
        }

        this.layers = new FadeDrawable(layers);
        // Copies the builder's fade duration, 300 ms by default.
        this.layers.mDurationMs = B.mFadeDuration;

        // 状态为1时重置为0
        if (this.layers.mCurrentIndex == 1) {
            this.layers.mCurrentIndex = 0;
        }

        // 包装顶层可绘制对象
        Drawable topLevelDrawable = WrappingUtils.wrapTopLevel(this.layers, this.config);
        this.topLevel = new VisibilityAwareDrawable(topLevelDrawable);
        // 突变，以确保不与其他可绘制对象共享状态
        this.topLevel.mutate();
        // 先重置，然后显示PLACEHOLDER
        this.resetLayers();
    }

    /**
     * Turns every layer on, then turns slots 1 to 5 off, then turns the placeholder back on and
     * completes the transition. The result shows at once with the background, placeholder and
     * overlays on, and the image, progress, retry and failure layers off.
     */
    private void resetLayers() {
        if (this.layers != null) {
            // The increment here and the decrement before the last invalidateSelf bracket all the
            // flag changes, and every public state method below uses the same bracket.
            this.layers.mPreventInvalidateCount++;
            // 启用所有图层
            this.layers.mCurrentIndex = 0;
            Arrays.fill(this.layers.mIsLayerOn, true);
            this.layers.invalidateSelf();
            // 禁用除背景之外的图层
            this.layers.mCurrentIndex = 0;
            this.layers.mIsLayerOn[1] = false;
            this.layers.invalidateSelf();
            this.layers.mCurrentIndex = 0;
            this.layers.mIsLayerOn[2] = false;
            this.layers.invalidateSelf();
            this.layers.mCurrentIndex = 0;
            this.layers.mIsLayerOn[3] = false;
            this.layers.invalidateSelf();
            this.layers.mCurrentIndex = 0;
            this.layers.mIsLayerOn[4] = false;
            this.layers.invalidateSelf();
            this.layers.mCurrentIndex = 0;
            this.layers.mIsLayerOn[5] = false;
            this.layers.invalidateSelf();
            // 显示占位图层
            this.layers.mCurrentIndex = 0;
            this.layers.mIsLayerOn[1] = true;
            this.layers.invalidateSelf();
            this.layers.completeTransition();
            this.layers.mPreventInvalidateCount--;
            this.layers.invalidateSelf();
        }
    }

    /**
     * 隐藏除背景之外的所有图层。
     */
    private void hideLayers() {
        // Unlike resetLayers, this leaves the overlay flags alone and does not bracket itself, so
        // callers raise mPreventInvalidateCount around it.
        this.layers.mCurrentIndex = 0;
        this.layers.mIsLayerOn[1] = false;
        this.layers.invalidateSelf();
        this.layers.mCurrentIndex = 0;
        this.layers.mIsLayerOn[2] = false;
        this.layers.invalidateSelf();
        this.layers.mCurrentIndex = 0;
        this.layers.mIsLayerOn[3] = false;
        this.layers.invalidateSelf();
        this.layers.mCurrentIndex = 0;
        this.layers.mIsLayerOn[4] = false;
        this.layers.invalidateSelf();
        this.layers.mCurrentIndex = 0;
        this.layers.mIsLayerOn[5] = false;
        this.layers.invalidateSelf();
    }

    /**
     * 设置给定进度的progressbar。
     */
    private void setProgress(float progress) {
        Drawable progressBarDrawable = this.layers.getDrawable(3);
        // Without a drawable in slot 3, progress is ignored entirely.
        if (progressBarDrawable == null) {
            return;
        }
        // At 0.999 or above the bar counts as finished, so it stops animating and its layer turns
        // off; below that it animates and stays on.
        if (progress >= 0.999F) {
            if (progressBarDrawable instanceof Animatable) {
                ((Animatable) progressBarDrawable).stop();
            }
            this.layers.mCurrentIndex = 0;
            this.layers.mIsLayerOn[3] = false;
            this.layers.invalidateSelf();
        } else {
            if (progressBarDrawable instanceof Animatable) {
                ((Animatable) progressBarDrawable).start();
            }
            this.layers.mCurrentIndex = 0;
            this.layers.mIsLayerOn[3] = true;
            this.layers.invalidateSelf();
        }
        // The level scales progress to the 0 to 10000 range, so 0.5 gives 5000, and it is set even
        // when the layer was just hidden.
        progressBarDrawable.setLevel(Math.round(progress * 10000F));
    }

    // region Hierarchy

    @Override
    public final Drawable getTopLevelDrawable() {
        return this.topLevel;
    }

    @Override
    public final void reset() {
        // Clears the image back to the transparent color, then restores the placeholder state
        // immediately.
        this.wrapper.setDrawable(this.emptyDrawable);
        this.resetLayers();
    }

    @Override
    public final void setImage(final Drawable image, final float progress, final boolean immediate) {
        // The new image is wrapped and mutated, then placed in the wrapper. Every non-background
        // layer is hidden, the image layer is turned on, and progress is applied, which at 0.999
        // or more also hides the bar. When immediate is true, the transition is completed at once.
        final Drawable d = WrappingUtils.wrapWithOptions(image, this.config, mResources);
        d.mutate(); // 确保该drawable不与相同的drawable/children/color分享某些状态筛选器对象
        this.wrapper.setDrawable(d);

        this.layers.mPreventInvalidateCount++;
        this.hideLayers();
        this.layers.mCurrentIndex = 0;
        this.layers.mIsLayerOn[2] = true;
        this.layers.invalidateSelf();
        this.setProgress(progress);
        if (immediate) {
            this.layers.completeTransition();
        }
        this.layers.mPreventInvalidateCount--;
        this.layers.invalidateSelf();
    }

    @Override
    public final void setProgress(final float progress, final boolean immediate) {
        // This returns early, before the bracket is opened, when there is no progress drawable.
        if (this.layers.getDrawable(3) == null) {
            return;
        }
        this.layers.mPreventInvalidateCount++;
        this.setProgress(progress);
        if (immediate) {
            this.layers.completeTransition();
        }
        this.layers.mPreventInvalidateCount--;
        this.layers.invalidateSelf();
    }

    @Override
    public final void setFailure() {
        // Shows the failure layer, or the placeholder when slot 5 has no drawable. The image and
        // progress layers are hidden either way, and the transition is not forced to complete.
        this.layers.mPreventInvalidateCount++;
        this.hideLayers();
        if (this.layers.getDrawable(5) != null) {
            this.layers.mCurrentIndex = 0;
            this.layers.mIsLayerOn[5] = true;
            this.layers.invalidateSelf();
        } else {
            this.layers.mCurrentIndex = 0;
            this.layers.mIsLayerOn[1] = true;
            this.layers.invalidateSelf();
        }
        this.layers.mPreventInvalidateCount--;
        this.layers.invalidateSelf();
    }

    @Override
    public final void setRetry() {
        // Works like setFailure, but uses the retry layer in slot 4 and falls back to the
        // placeholder.
        this.layers.mPreventInvalidateCount++;
        this.hideLayers();
        if (this.layers.getDrawable(4) != null) {
            this.layers.mCurrentIndex = 0;
            this.layers.mIsLayerOn[4] = true;
            this.layers.invalidateSelf();
        } else {
            this.layers.mCurrentIndex = 0;
            this.layers.mIsLayerOn[1] = true;
            this.layers.invalidateSelf();
        }
        this.layers.mPreventInvalidateCount--;
        this.layers.invalidateSelf();
    }

    @Override
    public final void setOverlay(final Drawable drawable) {
        // This overlay belongs to the top-level drawable and is painted over everything at draw
        // time, separately from the overlay layers in slots 6 and up.
        topLevel.overlay = drawable;
        topLevel.invalidateSelf();
    }

    // endregion

    public final DrawableParent getStageDrawable(final int i) {
        final ArrayDrawable arrayDrawable = layers;
        // The index must lie within the parent array, or IllegalArgumentException is thrown.
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        if (i >= arrayDrawable.mDrawableParents.length) {
            throw new IllegalArgumentException();
        }
        // 延迟创建该索引的父对象
        if (arrayDrawable.mDrawableParents[i] == null) {
            arrayDrawable.mDrawableParents[i] = arrayDrawable.createDrawableParentForIndex(i);
        }
        // Descends from the slot's parent through at most one DrawableWrapper and then at most one
        // ScaleTypeDrawable, and returns the deepest of these found.
        DrawableParent stage = arrayDrawable.mDrawableParents[i];
        if (stage.getDrawable() instanceof DrawableWrapper) {
            stage = (DrawableWrapper) stage.getDrawable();
        }
        if (stage.getDrawable() instanceof ScaleTypeDrawable) {
            stage = (ScaleTypeDrawable) stage.getDrawable();
        }
        return stage;
    }

    public final void setActualScaleType(final ScalingUtils.ScaleType scaleType) {
        if (scaleType == null) {
            throw new NullPointerException();
        }
        // If slot 2 already resolves to a ScaleTypeDrawable, its type is changed in place;
        // otherwise a FIT_XY scale wrapper is inserted and then set to the requested type.
        DrawableParent drawableParent = getStageDrawable(2);
        if (drawableParent instanceof ScaleTypeDrawable) {
            ((ScaleTypeDrawable) drawableParent).setScaleType(scaleType);
        } else {
            WrappingUtils.wrapChildWithScaleType(drawableParent,
                    ScalingUtils.ScaleType.FIT_XY).setScaleType(scaleType);
        }
    }

    public final void setOptions(final RoundingParams options) {
        // Stores the options for later setImage calls, applies them to the top-level drawable, and
        // then reapplies them to every slot through getStageDrawable.
        this.config = options;
        WrappingUtils.applyOptions(topLevel, this.config);
        for (int i = 0; i < layers.mLayers.length; i++) {
            WrappingUtils.reapplyOptions(getStageDrawable(i), this.config, mResources);
        }
    }
}
