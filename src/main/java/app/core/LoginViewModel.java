package app.core;

import android.app.Application;

import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * State of the e-mail login screen: the application it calls the backend with, and the stream of
 * login and password-reset outcomes the presenter listens to.
 */
public final class LoginViewModel {
    public final Application application;
    public final Subject<LoginResultEvent, LoginResultEvent> events = PublishSubject.<LoginResultEvent>create().toSerialized();

    public LoginViewModel(Application application) {
        this.application = application;
    }
}
