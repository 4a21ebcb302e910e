/*
 * Shared base for login presenters. Subclasses call its protected helpers to check connectivity
 * and to turn server results into AuthEvents on stateObserver, which LoginCheckCallback also
 * writes to. Every event except NO_INTERNET carries registrationType, so observers can tell which
 * login path produced it. The error and success handlers report analytics before they emit their
 * event.
 */
package app.core;

import rx.subjects.PublishSubject;
import kotlin.Unit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.tracking.TrackingProvider;
import com.dradatro.android.login.registration.RegistrationData;

import org.jetbrains.annotations.NotNull;

/**
 * Common base class for login providers; reports progress and results as {@link AuthEvent}s.
 */
public abstract class RegistrationPresenterBase {

    protected final Context context;
    @NotNull
    protected PublishSubject<AuthEvent> stateObserver;
    protected final UserData userData;
    protected int registrationType;

    public RegistrationPresenterBase(@NotNull Context context, @NotNull PublishSubject<AuthEvent> stateObserver, UserData userData, int registrationType) {
        this.context = context;
        this.stateObserver = stateObserver;
        this.userData = userData;
        this.registrationType = registrationType;
    }

    public void onPrivacySettingChanged(boolean state) {
        if (state) {
            if (!SessionPreferences.getInstance().agbAccepted.get().booleanValue()) {
                Unit unit = Unit.INSTANCE;
                return;
            }
        } else {
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * The default does nothing, so a subclass that does not override it ignores registration data.
     */
    public void onRegistrationData(RegistrationData data) {
    }

    protected final boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // A null active network counts as offline, and a network that is still connecting counts
        // as online.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        if (!isConnected) {
            // This event is sent without a registration type, unlike every other event in this
            // class.
            this.stateObserver.onNext(new AuthEvent(AuthEvent.AuthEventType.NO_INTERNET));
        }
        return isConnected;
    }

    protected final void handleLoginError(int errorCode, String message) {
        int type = this.registrationType;
        // Tracking happens before any branch, so every error code reaches analytics, including
        // codes that have no branch of their own.
        LoginAnalytics.trackLoginErrorByProvider(errorCode, type);

        if (errorCode == 401) {
            this.stateObserver.onNext(new AuthEvent(AuthEvent.AuthEventType.LOGIN_ERROR_UNAUTHORIZED, this.registrationType));
        } else if (errorCode == 403) {
            TrackingProvider.getInstance().getCommonTracker().reportLoginConflict(RtApplication.getInstance(), this.registrationType);

            // Only the 403 case passes the server message on, and it reports the conflict to the
            // common tracker before emitting.
            this.stateObserver.onNext(new AuthEvent(AuthEvent.AuthEventType.LOGIN_ERROR_CONFLICTING_USER, this.registrationType, message));
        } else {
            // Any other code, for example 500, falls back to LOGIN_FAILED with no message.
            this.stateObserver.onNext(new AuthEvent(AuthEvent.AuthEventType.LOGIN_FAILED, this.registrationType));
        }
    }

    protected final void handleLoginSuccess(boolean isSocial) {
        int regType = this.registrationType;
        // The argument serves as the new-user flag. True yields REGISTRATION_SUCCESS with the
        // stored email, and false yields LOGIN_SUCCESS.
        boolean isNewUser = isSocial;
        LoginAnalytics.onAuthResult(regType, isNewUser);

        if (isNewUser) {
            int type = this.registrationType;
            String email = SessionPreferences.getInstance().email.get();
            this.stateObserver.onNext(new AuthEvent(AuthEvent.AuthEventType.REGISTRATION_SUCCESS, type, email));
        } else {
            this.stateObserver.onNext(new AuthEvent(AuthEvent.AuthEventType.LOGIN_SUCCESS, this.registrationType));
        }
    }

    protected final void handleTermsNotAccepted() {
        this.stateObserver.onNext(new AuthEvent(AuthEvent.AuthEventType.NEED_TO_ACCEPT_TERMS_OF_SERVICE, this.registrationType));
    }
}
