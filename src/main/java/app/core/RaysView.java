package app.core;

import com.dradatro.android.common.R;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Draws a square rays image centred on a point and large enough to reach the furthest corner.
 */
public class RaysView extends ViewGroup {

    public ImageView raysImage;
    private int centerOffset;
    private int topOffset;

    public RaysView(Context context) {
        this(context, null);
    }

    public RaysView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RaysView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RaysView,
                defStyle, 0);
        // rvTopOffset wins over rvCenterOffset. The fallback of -56 is in pixels, not dp.
        if (a.hasValue(R.styleable.RaysView_rvTopOffset)) {
            topOffset = a.getDimensionPixelOffset(R.styleable.RaysView_rvTopOffset, 0);
        } else {
            centerOffset = a.getDimensionPixelOffset(
                    R.styleable.RaysView_rvCenterOffset, -56);
        }

        a.recycle();


        raysImage = new ImageView(context);
        // A hardware layer lets rotation reuse a cached texture instead of redrawing the image.
        raysImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Load the rays image through the image loader, keyed by the app version
        ImageRequestManager requestManager = ImageLoader.with(getContext());
        Integer raysResId = R.drawable.img_purchase_rays;
        ((ImageRequestBuilder) ((ImageRequestBuilder) requestManager.forType(Integer.class)
                .signature(VersionSignature.obtain(requestManager.context))).load(raysResId)).into(raysImage);
        raysImage.setScaleType(ImageView.ScaleType.FIT_XY);

        addView(raysImage);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;

        int x = width / 2;
        // Only a positive topOffset is used. With 0, the centre is height / 2 + centerOffset.
        int y = topOffset > 0 ? topOffset : height / 2 + centerOffset;

        float dx = width - x;
        float dy = Math.max(y, height - y);

        // Distance from the centre to the furthest corner, used as half the image side. For a
        // 1080×1920 view with centerOffset -56: x=540, y=904, dx=540, dy=1016, so the value is
        // 1150 and the image is 2300 px square.
        int diameter = (int) Math.sqrt(dx * dx + dy * dy);

        raysImage.layout(x - diameter, y - diameter, x + diameter, y + diameter);

        if (animationPending) {
            animationPending = false;
            // The pivot needs the laid-out size; with zero height, the start is retried on the
            // next layout.
            if (raysImage != null && raysImage.getHeight() != 0) {
                raysImage.setPivotX(raysImage.getWidth() / 2);
                raysImage.setPivotY(raysImage.getHeight() / 2);
                animation = ObjectAnimator.ofFloat(raysImage, View.ROTATION, 360);
                // One full turn every 20 s, repeated forever at constant speed.
                animation.setDuration(1000 * 20);
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatCount(ObjectAnimator.INFINITE);
                animation.setRepeatMode(ObjectAnimator.RESTART);
                animation.start();
            } else {
                animationPending = true;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A start pending from an earlier detach runs on the next layout.
        if (animationPending) {
            requestLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animation != null) {
            animation.cancel();
            animation = null;
            raysImage.setRotation(0);
            animationPending = true;
        }
        super.onDetachedFromWindow();
    }

    private boolean animationPending = true;
    private ObjectAnimator animation;
}
