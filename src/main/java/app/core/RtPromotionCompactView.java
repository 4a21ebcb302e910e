/*
 * Compact promotion card built from an inflated data-binding layout. The attribute constructor
 * reads teaser, headline, description, button texts, image and size from the rtpcv attributes into
 * an ItemData and hands it to the binding. The two static binding adapters turn the size value
 * into a thumbnail layout and a button size. setData applies the same rules by hand to the bound
 * views for tests. The listener interface has no methods and is only passed on to the binding.
 */
package app.core;

import com.dradatro.android.ui.components.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradatro.android.util.DeviceUtil;

public final class RtPromotionCompactView extends RelativeLayout {
    protected ViewPromotionCompactBinding binding;

    public interface OnButtonClickListener {
    }

    public RtPromotionCompactView(Context context) {
        super(context);
        // This constructor inflates the layout but sets no data, so nothing is bound until
        // setViewData is called.
        setGravity(14);
        this.binding = (ViewPromotionCompactBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_promotion_compact, this, true);
    }

    public RtPromotionCompactView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RtPromotionCompactView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(14);
        this.binding = (ViewPromotionCompactBinding) DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_promotion_compact, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RtPromotionCompactView, defStyleAttr, 0);
        // The builder only holds the attribute values, which are copied one by one into the
        // ItemData constructor below.
        ItemData.Builder builder = new ItemData.Builder();
        builder.teaser = typedArray.getString(R.styleable.RtPromotionCompactView_rtpcvTeaser);
        builder.headline = typedArray.getString(R.styleable.RtPromotionCompactView_rtpcvHeadline);
        builder.description = typedArray.getString(R.styleable.RtPromotionCompactView_rtpcvDescription);
        builder.primaryButtonText = typedArray.getString(R.styleable.RtPromotionCompactView_rtpcvPrimaryButtonText);
        builder.secondaryButtonText = typedArray.getString(R.styleable.RtPromotionCompactView_rtpcvSecondaryButtonText);
        builder.icon = typedArray.getDrawable(R.styleable.RtPromotionCompactView_rtpcvImage);
        // Size defaults to 0, which in the adapters below selects a full-width image 200 dp high
        // and button size 1.
        builder.size = typedArray.getInt(R.styleable.RtPromotionCompactView_rtpcvSize, 0);
        typedArray.recycle();
        setViewData(new ItemData(builder.teaser, builder.headline, builder.description, builder.primaryButtonText, builder.secondaryButtonText, builder.icon, builder.size));
    }

    @BindingAdapter({"imageSize"})
    public static void setImageSize(RatioCropImageView imageView, int size) {
        if (imageView != null) {
            // Size 0 replaces the layout params with full width and a 200 dp height. Any other
            // size keeps the existing params and calls setImageSize(1).
            if (size == 0) {
                imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtil.convertDipToPixels(imageView.getContext(), 200.0f)));
            } else {
                imageView.setImageSize(1);
            }
        }
    }

    @BindingAdapter({"buttonSize"})
    public static void setButtonSize(StyledButton button, int size) {
        if (button != null) {
            // The mapping is inverted: size 0 gives button size 1, and any other size gives button
            // size 0.
            if (size == 0) {
                button.setSize(1);
            } else {
                button.setSize(0);
            }
        }
    }

    public final void setViewData(ItemData data) {
        this.binding.setData(data);
    }

    public final void setOnButtonClickListener(OnButtonClickListener listener) {
        this.binding.setListener(listener);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public final void setData(@NonNull ItemData data) {
        boolean showDescription = false;
        // The title view shows the description only when a description exists and the teaser is
        // empty. Otherwise it is hidden.
        if (!TextUtils.isEmpty(data.description) && TextUtils.isEmpty(data.teaser)) {
            showDescription = true;
        }
        if (showDescription) {
            this.binding.titleView.setText(data.description);
        } else {
            // Nothing in this method makes a hidden view visible again, so a
            // reused view stays hidden.
            this.binding.titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.teaser)) {
            // The teaser is shown in descriptionView.
            this.binding.descriptionView.setText(data.teaser);
        } else {
            this.binding.descriptionView.setVisibility(View.GONE);
        }
        this.binding.subtitleView.setText(data.headline);
        this.binding.thumbnailView.setImageDrawable(data.icon);
        // Calls the static adapters directly, so views are sized here the same way the binding
        // sizes them.
        setImageSize(this.binding.thumbnailView, data.size);
        this.binding.firstButton.setText(data.primaryButtonText);
        setButtonSize(this.binding.firstButton, data.size);
        // The second button is only shown when secondary button text is present.
        if (!TextUtils.isEmpty(data.secondaryButtonText)) {
            this.binding.secondButton.setText(data.secondaryButtonText);
            setButtonSize(this.binding.secondButton, data.size);
            // Returning early skips the line that hides the second button.
            return;
        }
        this.binding.secondButton.setVisibility(View.GONE);
    }
}
