/*
 * Compound view stacking a tinted circular background, an image and an optional label, inflated
 * from circle_image_view through data binding. When created from XML, the styled attributes are
 * read once and passed through setBackgroundValues, setImage and setText, which callers may also
 * use later to change the view. The size setters change the inflated children's layout params in
 * place.
 */
package com.dradatro.android.runtasty.view.uielements;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.databinding.CircleImageViewBinding;

import timber.log.Timber;

public class CircleImageView extends LinearLayout {
    AppCompatImageView backgroundView;
    AppCompatImageView imageView;
    TextView textView;
    CircleImageViewBinding view;

    public CircleImageView(Context context) {
        super(context);
        init(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context ctx) {
        this.view = (CircleImageViewBinding) DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.circle_image_view, this, true);
        this.backgroundView = this.view.circleImageBackground;
        this.imageView = this.view.circleImageImage;
        this.textView = this.view.circleImageTextview;
    }

    private void init(Context ctx, AttributeSet attrs) {
        init(ctx);
        if (attrs != null) {
            // Each indexed value falls back to 0 or -1 when absent; if reading fails partway, the
            // values read so far are kept, the rest stay at their initial values, and the array is
            // recycled either way.
            TypedArray ta = ctx.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleImageView, 0, 0);
            int bckground = 0;
            String text = "";
            int image = 0;
            int imageSize = 0;
            int diameter = 0;
            try {
                bckground = ta.getResourceId(4, 0);
                image = ta.getResourceId(1, 0);
                text = ta.getString(0);
                diameter = ta.getLayoutDimension(3, -1);
                imageSize = ta.getLayoutDimension(2, -1);
            } catch (Exception e) {
                Timber.e(e);
            } finally {
                ta.recycle();
            }
            setBackgroundValues(bckground, diameter);
            setImage(image, imageSize);
            setText(text);
        }
    }

    public void setBackgroundValues(int backgroundColor, int size) {
        // A resource id of 0 means no colour was given and leaves the layout's tint untouched;
        // otherwise the colour becomes a single-state tint list that applies in every state.
        if (backgroundColor != 0) {
            ColorStateList csl = new ColorStateList(new int[][]{new int[0]}, new int[]{ContextCompat.getColor(RuntastyApp.getContext(), backgroundColor)});
            this.backgroundView.setSupportBackgroundTintList(csl);
        }
        // -1 marks an absent size and falls back to wrap_content (-2); for example, a 48px
        // diameter makes the background 48 by 48.
        if (size != -1) {
            this.backgroundView.getLayoutParams().height = size;
            this.backgroundView.getLayoutParams().width = size;
            return;
        }
        this.backgroundView.getLayoutParams().height = -2;
        this.backgroundView.getLayoutParams().width = -2;
    }

    public void setImage(int imageId, int imageSize) {
        this.imageView.setImageResource(imageId);
        if (imageSize != -1) {
            this.imageView.getLayoutParams().width = imageSize;
            this.imageView.getLayoutParams().height = imageSize;
            return;
        }
        this.imageView.getLayoutParams().width = -2;
        this.imageView.getLayoutParams().height = -2;
    }

    public void setText(String text) {
        // A null text, as returned when the attribute is absent, leaves the label at its layout
        // visibility.
        if (text != null) {
            this.textView.setText(text);
            this.textView.setVisibility(0);
        }
    }
}
