/*
 * First page of the welcome pager. It shows a WelcomeItem's title and description and animates a
 * swipe hint in two stages. After the first layout, the hint slides in from half its width while
 * fading in. Separately, a handler replays a short left-and-back nudge every 4.5 seconds until the
 * view is destroyed. The handler's messages use the animator that onCreateView creates, and
 * onDestroyView empties the message queue and cancels that animator.
 */
package com.dradatro.android.common.ui.fragments;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import com.dradatro.android.common.R;
import com.dradatro.android.common.fragments.base.DradatroFragment;
import com.dradatro.android.common.models.WelcomeItem;

public class WelcomeStartFragment extends DradatroFragment implements ViewPagerFragment {
    private static final String KEY_WELCOME_ITEM = "welcomeItem";
    private TextView descriptionView;
    private ObjectAnimator swipeAnimator;
    private View swipeHint;
    private final Handler swipeHintHandler;
    private TextView titleView;
    private WelcomeItem welcomeItem;
    private boolean wasSelected;

    public WelcomeStartFragment() {
        super();
        // Replays the swipe hint animation periodically.
        this.swipeHintHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each message starts the nudge, removes any queued message with what 0, and posts
                // the next one. At most one message is therefore pending, and the loop repeats
                // every 4500 ms.
                WelcomeStartFragment.this.swipeAnimator.start();
                WelcomeStartFragment.this.swipeHintHandler.removeMessages(0);
                WelcomeStartFragment.this.swipeHintHandler.sendEmptyMessageDelayed(0, 4500);
            }
        };
        this.wasSelected = false;
    }

    public static WelcomeStartFragment newInstance(WelcomeItem welcomeItem) {
        WelcomeStartFragment fragment = new WelcomeStartFragment();
        Bundle args = new Bundle();
        args.putSerializable("welcomeItem", welcomeItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.welcomeItem = (WelcomeItem)this.getArguments().getSerializable("welcomeItem");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the replay loop. Otherwise queued messages would keep restarting the animator after
        // the view is gone.
        this.swipeHintHandler.removeCallbacksAndMessages(null);
        this.swipeAnimator.cancel();
    }

    @Override
    @SuppressLint(value={"NewApi"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_welcome_start, container, false);
        this.titleView = (TextView) root.findViewById(R.id.fragment_welcome_start_title);
        this.descriptionView = (TextView) root.findViewById(R.id.fragment_welcome_start_description);
        this.swipeHint = root.findViewById(R.id.fragment_welcome_start_swipe_hint);
        this.titleView.setText(this.welcomeItem.titleResId);
        this.descriptionView.setText(this.welcomeItem.descriptionResId);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself so the entrance animation runs once, on the first layout pass,
                // when the hint's width is known.
                root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Starts half the hint's width to the right, for example 120 px for a 240 px hint,
                // and fully transparent. After 2 s it slides back to 0 and fades in over 1 s with
                // an overshoot.
                WelcomeStartFragment.this.swipeHint.setTranslationX(((float)(WelcomeStartFragment.this.swipeHint.getWidth() >> 1)));
                WelcomeStartFragment.this.swipeHint.setAlpha(0f);
                WelcomeStartFragment.this.swipeHint.animate().translationX(0f).alpha(1f).setStartDelay(2000).setDuration(1000).setInterpolator(new OvershootInterpolator()).start();
            }
        });
        // Nudges the hint 50 px left and back over 1.2 s. A tension of 0.3 overshoots far less
        // than the interpolator's default of 2.
        this.swipeAnimator = ObjectAnimator.ofFloat(this.swipeHint, "translationX", new float[]{0f, -50f, 0f});
        this.swipeAnimator.setDuration(1200);
        this.swipeAnimator.setInterpolator(new OvershootInterpolator(0.3f));
        // The first nudge comes 4.5 s after the view is created, after the entrance animation's 2
        // s delay and 1 s duration have passed.
        this.swipeHintHandler.sendEmptyMessageDelayed(0, 4500);
        return root;
    }

    @Override
    public void onPageOffsetChanged(int position, float positionOffset) {
    }

    @Override
    public void onPageSelected() {
        if(!this.wasSelected) {
            this.wasSelected = true;
        }
    }
}
