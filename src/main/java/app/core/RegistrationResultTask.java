/*
 * Wraps a LoginInteractor and a RegistrationData in a Callable so that handing over registration
 * data can run wherever a Callable is executed. call() picks one of the interactor's helpers by
 * the data's registration type and returns null, as the Void result type requires.
 */
package app.core;

import com.dradatro.android.login.registration.RegistrationData;

import java.util.concurrent.Callable;

final class RegistrationResultTask implements Callable<Void> {
    private final LoginInteractor presenter;
    private final RegistrationData registrationData;

    RegistrationResultTask(LoginInteractor presenter, RegistrationData registrationData) {
        this.presenter = presenter;
        this.registrationData = registrationData;
    }

    @Override
    public final Void call() {
        LoginInteractor presenter = this.presenter;
        RegistrationData registrationData = this.registrationData;
        // Dispatches on registrationType: 2 registers through facebookHelper, 6 through googleHelper, and
        // any other value does nothing.
        switch (registrationData.registrationType) {
            case 2:
                presenter.facebookHelper.onRegistrationData(registrationData);
                break;
            case 6:
                presenter.googleHelper.onRegistrationData(registrationData);
                break;
            default:
                break;
        }
        return null;
    }
}
