/*
 * Builds a collapsing header: it inflates a header layout, sets the subtitle texts from the user's
 * gold status, and for each scroll offset passed to update it moves the header and its container,
 * shrinks the title and fades the subtitles and icon. onFinishInflate must run before update or
 * updateGoldStatus, because it creates the ViewHolder both read. The two animated flags and the
 * three stored animators carry the fade state between update calls, so a fade starts once per
 * threshold crossing rather than on every scroll step.
 */
package com.dradatro.android.gold.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradatro.android.common.R;
import com.dradatro.android.user.User;
import com.dradatro.android.util.TypefaceUtil;

public class GoldHeaderView extends FrameLayout {

    /**
     * The two flags are always set as opposites and start in the shown state, so the first update
     * past 0.33 progress starts a fade out.
     */
    private boolean animatedOut = false;
    private boolean animatedIn = true;

    /**
     * Set in onFinishInflate; update subtracts it from the header height to get how far the header
     * may scroll.
     */
    private float actionBarHeight;
    private ViewHolder viewHolder;
    /**
     * Kept so the next alpha change can cancel the previous animation on the same view before
     * starting its own.
     */
    private ViewPropertyAnimator subTitle1Animator;
    private ViewPropertyAnimator subTitle2Animator;
    private ViewPropertyAnimator iconAnimator;

    public GoldHeaderView(Context context) {
        this(context, null);
    }

    public GoldHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoldHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false and the result is added on the next line, so the inflated root
        // becomes this FrameLayout's only child.
        View goldHeaderView = inflater.inflate(R.layout.view_gold_overview_header, this, false);
        addView(goldHeaderView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor everything below is skipped, so viewHolder stays null there and
        // update must not be called.
        if (isInEditMode()) {
            return;
        }
        actionBarHeight = getResources().getDimension(R.dimen.gold_actionbar_height);

        // Searches this view's tree, which already holds the child added in the constructor; it
        // must precede updateGoldStatus, which reads it.
        viewHolder = new ViewHolder(this);
        updateGoldStatus();

        Typeface robotoMedium = TypefaceUtil.getAndCache(getContext(), "fonts/Roboto-Medium.ttf");
        viewHolder.title.setTypeface(robotoMedium);
        viewHolder.subTitle1.setTypeface(robotoMedium);
        viewHolder.subTitle2.setTypeface(robotoMedium);

        // Checked after the first layout of the title, when its Layout exists.
        viewHolder.title.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removed first so the check runs once; otherwise the relayout caused by setText
                // would trigger it again.
                v.removeOnLayoutChangeListener(this);
                if (isTooLong(viewHolder.title)) {
                    viewHolder.title.setText(R.string.gold_membership_short);
                }
            }
        });


        animatedOut = false;
        animatedIn = true;
    }

    /**
     * Updates the header depending on the gold status of the user.
     */
    public void updateGoldStatus() {
        // Read on every call, so calling this again after the status changes refreshes the texts.
        boolean isGoldUser = User.get().isGoldUser.get();
        if (isGoldUser) {
            viewHolder.subTitle1.setText(R.string.gold_sub_title_features_golduser);
            viewHolder.subTitle1.setVisibility(View.VISIBLE);
            viewHolder.subTitle2.setText(R.string.gold_sub_title_features_2_golduser);
        } else {
            // GONE takes subTitle1 out of the layout but leaves its text, so switching back to
            // gold sets both texts again.
            viewHolder.subTitle1.setVisibility(View.GONE);
            viewHolder.subTitle2.setText(R.string.gold_sub_title_features_2);
        }
    }

    private void setSubtitleAndIconAlphas(float alpha, boolean animate) {
        // Cancelling first stops an older fade from driving alpha after the new target or direct
        // value is set.
        if (subTitle1Animator != null) {
            subTitle1Animator.cancel();
        }

        if (subTitle2Animator != null) {
            subTitle2Animator.cancel();
        }

        if (iconAnimator != null) {
            iconAnimator.cancel();
        }

        if (animate) {
            // animate() returns the view's own animator, which starts by itself; it is stored only
            // so it can be cancelled later.
            subTitle1Animator = viewHolder.subTitle1.animate().alpha(alpha);
            subTitle2Animator = viewHolder.subTitle2.animate().alpha(alpha);
            iconAnimator = viewHolder.icon.animate().alpha(alpha);
        } else {
            viewHolder.subTitle1.setAlpha(alpha);
            viewHolder.subTitle2.setAlpha(alpha);
            viewHolder.icon.setAlpha(alpha);
        }
    }

    private float clamp(float value) {
        if (value < 0) {
            return 0;
        } else if (value > 1) {
            return 1;
        } else {
            return value;
        }
    }


    /**
     * Moves, scales and fades the header parts according to the scroll offset.
     */
    public void update(float scrollY, boolean animate) {
        // Expects a laid-out header taller than the action bar. With header 300 and bar 100 this
        // is 200, and any scrollY above 200 is capped to 200.
        float scrollDistance = viewHolder.header.getHeight() - actionBarHeight;
        if (scrollY > scrollDistance) {
            scrollY = scrollDistance;
        }

        float progress = scrollY / scrollDistance;
        progress = clamp(progress);

        float containerTranslationFactor = 0.5f;
        // The container moves at half the scroll speed and never past its own starting top; with
        // top 120, scrollY 150 gives 75.
        float containerTranslationY = scrollY * containerTranslationFactor;
        int containerStartPosition = viewHolder.container.getTop();
        if (containerTranslationY > containerStartPosition) {
            containerTranslationY = containerStartPosition;
        }

        float containerProgress = clamp(containerTranslationY / containerStartPosition);
        float containerVerticalOffset = (viewHolder.container.getHeight() - viewHolder.titleContainer.getHeight()) / 2f;
        containerVerticalOffset *= containerProgress;

        // Space left above the action bar. Header 300, bar 100 and scrollY 150 give 50, so
        // innerProgress is 0.5; it stays 0 until scrollY passes 100.
        float localProgress = viewHolder.header.getHeight() - scrollY - actionBarHeight;
        float innerProgress = 1 - clamp(localProgress / actionBarHeight);

        float minTextSize = 14;
        float maxTextSize = 32;
        // Goes from 1 at innerProgress 0 to 14/32 = 0.4375 at 1; at 0.5 it is 23/32, about 0.72.
        float titleScale = (maxTextSize - (maxTextSize - minTextSize) * innerProgress) / maxTextSize;

        viewHolder.container.setTranslationY(containerTranslationY);
        viewHolder.header.setTranslationY(-scrollY);

        // Pivot on the left edge and vertical middle keeps the title anchored left while it
        // shrinks.
        viewHolder.title.setPivotX(0);
        viewHolder.title.setPivotY(viewHolder.title.getHeight() / 2);

        viewHolder.title.setScaleX(titleScale);
        viewHolder.title.setScaleY(titleScale);

        float minMaxOffset = (viewHolder.container.getHeight() - viewHolder.titleContainer.getHeight()) / 2f;
        float minOffset = 0;
        // minOffset is 0, so innerProgress adds up to half the spare height on top of the
        // container-based offset.
        float titleOffset = containerVerticalOffset + innerProgress * (minMaxOffset - minOffset);
        viewHolder.titleContainer.setTranslationY(titleOffset);

        if (progress > 0.33f && animatedIn && !animatedOut) {
            animatedOut = true;
            animatedIn = false;
            setSubtitleAndIconAlphas(0.f, animate);
        }

        // Past 0.6 alpha is set to 0 directly on every call, cutting short any fade still running.
        if (progress > 0.6F && animatedOut && !animatedIn) {
            setSubtitleAndIconAlphas(0.f, false);
        }

        // At exactly 0.33 neither this branch nor the fade-out branch runs.
        if (progress < 0.33f && animatedOut && !animatedIn) {
            animatedIn = true;
            animatedOut = false;
            setSubtitleAndIconAlphas(1.f, animate);
        }
    }

    /**
     * Caches child views found by id. A missing id leaves a field null, and a view of another type
     * makes the cast throw.
     */
    final class ViewHolder {
        public View header;
        public View titleContainer;
        public TextView title;
        public TextView subTitle1;
        public TextView subTitle2;
        public ImageView icon;
        public View container;

        public ViewHolder(View view) {
            header = view.findViewById(R.id.view_gold_overview_header);
            titleContainer = view.findViewById(R.id.view_gold_overview_header_title_container);
            title = (TextView) view.findViewById(R.id.view_gold_overview_header_title);
            subTitle1 = (TextView) view.findViewById(R.id.view_gold_overview_header_sub_title_1);
            subTitle2 = (TextView) view.findViewById(R.id.view_gold_overview_header_sub_title_2);
            icon = (ImageView) view.findViewById(R.id.view_gold_overview_header_icon);
            container = view.findViewById(R.id.view_gold_overview_header_container);
        }
    }

    private boolean isTooLong(TextView textView) {
        final Layout layout = textView.getLayout();
        // No Layout exists before the first layout pass, and the text then counts as fitting.
        if (layout == null) {
            return false;
        }

        final int lines = layout.getLineCount();
        if (lines > 0) {
            // Only the last line is checked; a nonzero ellipsis count there means the text was
            // cut.
            final int ellipses = layout.getEllipsisCount(lines - 1);
            if (ellipses > 0) {
                return true;
            }
        }
        return false;
    }

}
