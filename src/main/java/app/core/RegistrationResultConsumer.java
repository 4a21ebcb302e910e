/*
 * Whatever value it accepts, this makes the registration activity's presenter exit, ignoring the
 * value itself. Nothing happens while the presenter is null.
 */
package app.core;

import com.dradatro.android.login.registration.RegistrationActivity;

public final class RegistrationResultConsumer implements ErrorConsumer {
    private final RegistrationActivity activity;

    @Override
    public final void accept(Object obj) {
        if (this.activity.presenter != null) {
            this.activity.presenter.exit2();
        }
    }

    public RegistrationResultConsumer(RegistrationActivity registrationActivity) {
        this.activity = registrationActivity;
    }
}
