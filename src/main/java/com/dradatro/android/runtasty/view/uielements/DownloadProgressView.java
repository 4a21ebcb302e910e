/*
 * Download button ringed by a progress bar. When idle it shows a full ring and an opaque circle;
 * downloadStarted dims the circle, shows a stop icon and empties the ring, updateProgressTo
 * advances the ring, and downloadStopped animates it back to full before restoring the idle look.
 * previousProgress is shared between these calls so the reset animation starts from the last value
 * shown.
 */
package com.dradatro.android.runtasty.view.uielements;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.databinding.DownloadProgressViewBinding;

public class DownloadProgressView extends RelativeLayout {
    private AppCompatImageButton actionButton;
    private ImageView backgroundCircle;
    private boolean downloading;
    private ProgressBar progressBar;
    /**
     * Last progress value actually shown, used as the start of the reset animation.
     */
    int previousProgress;
    DownloadProgressViewBinding view;

    public DownloadProgressView(Context context) {
        super(context);
        this.downloading = false;
        this.previousProgress = 0;
        init(context);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.downloading = false;
        this.previousProgress = 0;
        init(context);
    }

    private void init(Context ctx) {
        this.view = (DownloadProgressViewBinding) DataBindingUtil.inflate(LayoutInflater.from(ctx), R.layout.download_progress_view, this, true);
        this.backgroundCircle = this.view.downloadProgressBackgroundCircle;
        this.actionButton = this.view.downloadActionButton;
        this.progressBar = this.view.downloadProgressBar;
        // Starts full so the idle state shows a complete ring.
        this.progressBar.setProgress(100);
        this.progressBar.setIndeterminate(false);
    }

    public boolean isDownloading() {
        return this.downloading;
    }

    public AppCompatImageButton getActionButton() {
        return this.actionButton;
    }

    public void downloadStarted() {
        this.downloading = true;
        this.backgroundCircle.setAlpha(0.6f);
        this.actionButton.setImageResource(R.drawable.ic_stop_white);
        this.progressBar.setProgress(0);
        this.previousProgress = 0;
    }

    public void downloadStopped() {
        this.downloading = false;
        resetProgress();
    }

    private void resetProgress() {
        // Animates from the last shown value to full over 100 ms, for example from 40 to 100,
        // instead of jumping.
        ObjectAnimator anim = ObjectAnimator.ofInt(this.progressBar, "progress", this.previousProgress, 100);
        anim.setDuration(100L);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The idle look comes back only after the ring has filled, and the action icon is
                // cleared to a transparent colour.
                DownloadProgressView.this.backgroundCircle.setAlpha(1.0f);
                DownloadProgressView.this.actionButton.setImageResource(android.R.color.transparent);
            }
        });
    }

    public void updateProgressTo(int downloadProgress) {
        this.progressBar.setProgress(downloadProgress);
        // Reads the value back from the bar instead of storing the argument, so an out-of-range
        // value is kept as the clamped value the bar actually shows.
        this.previousProgress = this.progressBar.getProgress();
    }
}
