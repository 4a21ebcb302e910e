/*
 * Wraps an inflated layout that holds a thumbnail, an action button and a progress bar, and
 * exposes them as public fields for callers to change directly. The bar starts full and
 * determinate. startProgressAnimation fills it from its current value up to 100, and when the
 * animation ends it makes the thumbnail fully opaque and clears the button image.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dradatro.android.runtasty.lite.R;

public class DownloadProgressView extends FrameLayout {
    DownloadProgressViewBinding binding;
    public ImageView icon;
    public AppCompatImageButton actionButton;
    public ProgressBar progressBar;
    /**
     * Records the progress value at which the last animation began, and only
     * startProgressAnimation writes it.
     */
    int startProgress = 0;
    public boolean visible = false;


    public DownloadProgressView(Context context) {
        super(context);
        init(context);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        binding =  DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.download_progress_view, this, true);
        icon = binding.thumbnail;
        actionButton = binding.button;
        progressBar = binding.progressBar;
        // Because the bar starts full, an animation started before any other progress change runs
        // from 100 to 100.
        progressBar.setProgress(100);
        progressBar.setIndeterminate(false);
    }

    public final void startProgressAnimation() {
        // Animates from the current progress to full over 100 ms, slowing down towards the end.
        startProgress = progressBar.getProgress();
        // The animator drives the bar through its progress property, from the recorded start value
        // up to 100.
        final ObjectAnimator animation = ObjectAnimator.ofInt (progressBar, "progress", startProgress, 100);
        animation.setDuration (100);
        animation.setInterpolator (new DecelerateInterpolator());
        animation.start();

        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                icon.setAlpha(1.0f);
                actionButton.setImageResource(android.R.color.transparent);
            }
        });
    }
}
