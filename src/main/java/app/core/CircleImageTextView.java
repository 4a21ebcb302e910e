/*
 * Inflates a layout holding a tinted circular background image, an icon and a title, and exposes a
 * setter for each part. The two-argument constructor reads the CircleImageView styleable
 * attributes and applies them through the same setters that callers use at runtime. iconColor is
 * shared state that setImage reads when it applies the tint, so it must be set, through the
 * attribute or setIconColor, before setImage is called. setImageResource swaps only the drawable
 * and leaves whatever tint was last applied.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.runtasty.lite.R;

public class CircleImageTextView extends LinearLayout {
    CircleImageBinding binding;
    AppCompatImageView backgroundView;
    AppCompatImageView iconView;
    TextView textView;
    /**
     * Defaults to white and is applied only when setImage runs, so changing it later has no
     * visible effect until the next setImage call.
     */
    @ColorInt int iconColor = Color.WHITE;

    public void setIconColor(@ColorInt int iconColor) {
        this.iconColor = iconColor;
    }

    public CircleImageTextView(Context context) {
        super(context);
        init(context);
    }

    public CircleImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // Attributes are read only when the view is inflated with attrs. The locals start at
        // fallbacks so that the three setters below still run if the try block throws, and any
        // values read before the exception are kept.
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.CircleImageView, 0, 0);
            int backgroundResId = 0;
            int backgroundSize = 0;
            int imageResId = 0;
            int imageSize = 0;
            String title = "";
            try {
                // Missing attributes fall back to the primary colour for the circle, white for the
                // icon and resource id 0 for the image.
                backgroundResId = typedArray.getResourceId(R.styleable.CircleImageView_circleBackground, R.color.primary);
                iconColor = ContextCompat.getColor(context, typedArray.getResourceId(R.styleable.CircleImageView_circleIconColor, R.color.white));
                imageResId = typedArray.getResourceId(R.styleable.CircleImageView_circleImage, 0);
                // getString returns null when the attribute is absent, and setText then leaves the
                // title view untouched.
                title = typedArray.getString(R.styleable.CircleImageView_circleTitle);
                // A default of -1 is the marker that both size setters turn into wrap_content, so
                // an absent size attribute makes that part wrap its content.
                backgroundSize = typedArray.getLayoutDimension(R.styleable.CircleImageView_circleBackgroundSize, -1);
                imageSize = typedArray.getLayoutDimension(R.styleable.CircleImageView_circleImageSize, -1);
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                // The recycle call sits in finally, so the TypedArray is released whether or not
                // reading failed, and it must not be used after this point.
                typedArray.recycle();
            }
            // The setters run after recycle and use the locals copied out of the array. Because
            // iconColor was read above, the attribute tint is already in place when setImage
            // applies it.
            setBackgroundValues(backgroundResId, backgroundSize);
            setImage(imageResId, imageSize);
            setText(title);
        }
    }

    private void init(Context context) {
        // The layout is attached to this view before the three child references are taken. Every
        // setter relies on those references being non-null, which is why both constructors call
        // init first.
        binding =  DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.circle_image_view, this, true);
        backgroundView = binding.icon;
        iconView = binding.badge;
        textView = binding.titleText;
    }

    public void setImage(int resId, int size) {
        iconView.setImageResource(resId);
        ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(iconColor));
        // A size of -1 makes both dimensions wrap_content, and any other value, in pixels from
        // getLayoutDimension, gives a square icon of that side.
        if (size != -1) {
            iconView.getLayoutParams().height = size;
            iconView.getLayoutParams().width = size;
        } else {
            iconView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            iconView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public void setBackgroundValues(int colorResId, int backgroundSize) {
        // A ColorStateList with one empty state set matches every state, so the colour applies
        // uniformly. It gives the same result as ColorStateList.valueOf in
        // setCircleBackgroundColor, but it starts from a resource id.
        ColorStateList colorList = new ColorStateList(new int[][]{new int[0]}, new int[]{ContextCompat.getColor(getContext(), colorResId)});
        backgroundView.setSupportBackgroundTintList(colorList);
        if (backgroundSize != -1) {
            backgroundView.getLayoutParams().height = backgroundSize;
            backgroundView.getLayoutParams().width = backgroundSize;
        } else {
            backgroundView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            backgroundView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Takes a resolved colour int, not a resource id, and leaves the size unchanged.
     */
    public void setCircleBackgroundColor(@ColorInt int color) {
        backgroundView.setSupportBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setImageResource(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * A null title is ignored and the view keeps its current text and visibility. Any non-null
     * title, even an empty one, makes the text view visible.
     */
    public void setText(String title) {
        if (title != null) {
            textView.setText(title);
            textView.setVisibility(VISIBLE);
        }
    }
}
