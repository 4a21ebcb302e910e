/*
 * Inserts a new background ImageView into the activity's root layout just above the given overlay
 * and fades it in. The new view is stored in the activity's backgroundImage field, so each run
 * replaces that reference with a fresh view.
 */
package app.core;

import com.dradatro.android.login.R;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradatro.android.login.LoginActivity;

public final class BackgroundFadeRunnable implements Runnable {
    private final LoginActivity activity;
    private final RatioCropImageView overlay;

    public BackgroundFadeRunnable(final LoginActivity activity,
                           final RatioCropImageView overlay) {
        this.activity = activity;
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        LoginActivity activity = this.activity;
        RatioCropImageView overlay = this.overlay;
        ViewGroup root = (ViewGroup) activity.binding.getRoot();
        // The background image goes directly above the overlay view.
        int index = root.indexOfChild(overlay) + 1;
        activity.backgroundImage = new ImageView(activity.getApplicationContext());
        activity.backgroundImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.mandatory_login_background));
        // The image starts fully transparent so it stays hidden until the fade below begins.
        activity.backgroundImage.setAlpha(0.0F);
        root.addView(activity.backgroundImage, index);
        // The fade lasts 1000 ms after a 500 ms delay, so the image is fully opaque 1.5 s after
        // run.
        activity.backgroundImage.animate().setDuration(1000L).setStartDelay(500L).alpha(1.0F);
    }
}
