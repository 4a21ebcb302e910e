/*
 * Keeps movableView at anchorView's y minus the scroll offset. Example: an anchor at y 300 with an
 * offset of 120 places the view at 180.
 */
package app.core;

import com.dradatro.android.login.registration.RegistrationActivity;

public final class RegistrationScrollListener implements LayoutOffsetObserver.OnOffsetChangedListener {
    private final RegistrationActivity activity;

    @Override
    public final void onOffsetChanged(int offset) {
        float y = this.activity.binding.anchorView.getY() - ((float) offset);
        this.activity.binding.movableView.setY(y);
    }

    public RegistrationScrollListener(RegistrationActivity registrationActivity) {
        this.activity = registrationActivity;
    }
}
