/*
 * A vertical LinearLayout card whose child 0 is an inflated header with a title and a
 * call-to-action button, and whose other children are content views passed to setContent. The
 * constructor inflates the header and applies styled attributes for the title, CTA text and CTA
 * visibility. It then sets padding, elevation and layout params, inserts the header at index 0,
 * and creates a CompactViewBinder that becomes the header's CTA click listener. When the first
 * content view is a CompactViewModel, setContent subscribes the header to that view's CTA,
 * visibility and title update streams. These subscriptions live in binder.subscription, which
 * setContent and onDetachedFromWindow both clear.
 */
package app.core;

import com.dradatro.android.ui.components.R;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class CompactView extends LinearLayout implements CompactViewContract.BannerView {

    /**
     * Binding for the header layout; setContent never removes its root, which stays at child index
     * 0.
     */
    private final CompactViewHeaderBinding header;
    private final CompactViewBinder binder;
    /**
     * First content view when it is a CompactViewModel, otherwise null; reassigned on every
     * setContent call.
     */
    private CompactViewModel content;

    @Override
    public void setTitle(String title) {
        header.title.setText(title);
    }

    @Override
    public void setCtaText(@StringRes int resId) {
        header.button.setText(getResources().getString(resId));
    }

    public void setCtaText(String ctaText) {
        header.button.setText(ctaText);
    }

    public void setCtaTextColor(int color){
        header.button.setTextColor(color);
    }

    @Override
    public void setVisibility(Boolean visible) {
        if (visible) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void setCtaVisible(boolean isVisible) {
        header.button.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public CompactView(Context context) {
        this(context, null);
    }

    public CompactView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.rtCardViewStyle);

    }

    public CompactView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated with attachToRoot false so it can be inserted explicitly at index 0 further
        // down.
        header = DataBindingUtil.inflate(LayoutInflater.from(getContext()),R.layout.view_compact_view_header,this,false);

        // R.style.RtCardViewStyle supplies values when neither the XML attributes nor the theme's
        // defStyleAttr provide them.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RtCompactView, defStyleAttr, R.style.RtCardViewStyle);
        if (a != null) {
            setTitle(a.getString(R.styleable.RtCompactView_rtCvTitleText));
            setCtaText(a.getString(R.styleable.RtCompactView_rtCvCtaText));
            // The CTA is visible unless the attribute turns it off.
            setCtaVisible(a.getBoolean(R.styleable.RtCompactView_rtCvCtaVisible, true));

            a.recycle();
        }

        final Resources resources = getResources();

        setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.spacing_xs));

        // View.setElevation only exists from API 21, so older devices get no elevation.
        if (Build.VERSION.SDK_INT >= 21) {
            setElevation(resources.getDimension(R.dimen.elevation_card));
        }

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.spacing_xs), 0, 0);
        setLayoutParams(layoutParams);

        setOrientation(LinearLayout.VERTICAL);
        addView(header.getRoot(), 0);

        // The binder holds this view as binder.view so that update actions and CTA clicks can
        // reach it.
        binder = new CompactViewBinder(this);
        header.setCtaClickListener(binder);
    }

    /**
     * Needs at least one view: collectionView[0] is read unconditionally, so an empty call throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void setContent(View... collectionView) {
        final int childCount = getChildCount();

        // remove all views except first (index 0)
        for (int i = 1; i < childCount; ++i) {
            // Children shift left after each removal, so index 1 is removed childCount - 1 times;
            // with 4 children, 3 removals leave only the header.
            removeViewAt(1);
        }

        content = (collectionView[0] instanceof CompactViewModel) ? (CompactViewModel) collectionView[0] : null;

        for (View view : collectionView) {
            addView(view);
        }

        // resubscribe the header to the updates of the new content
        binder.subscription.clear();
        binder.view = this;
        if (content != null) {
            if (content.ctaTextUpdates() != null) {
                binder.subscription.add(content.ctaTextUpdates().subscribe(new CtaUpdateAction(binder)));
            }
            if (content.visibilityUpdates() != null) {
                // The view is captured here, so later changes to binder.view do not redirect this
                // subscriber; CtaUpdateAction instead reads binder.view on each update.
                final CompactViewContract.BannerView view = binder.view;
                binder.subscription.add(content.visibilityUpdates().subscribe((Action<Boolean>) visible -> {
                    view.setVisibility(visible);
                }));
            }
            if (content.titleUpdates() != null) {
                final CompactViewContract.BannerView view = binder.view;
                binder.subscription.add(content.titleUpdates().subscribe((Action<String>) title -> {
                    view.setTitle(title);
                }));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // After detach no updates arrive, and re-attaching does not resubscribe; only another
        // setContent call does.
        binder.subscription.clear();
        binder.view = null;
    }

    public void setOnCtaClickListener(View.OnClickListener onClickListener) {
        header.button.setOnClickListener(onClickListener);
    }

}
