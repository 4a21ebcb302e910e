/*
 * Builds the registration request from form data and hands it to a new RegistrationHelper. It
 * republishes the helper's outcome as RegistrationResult items on a serialized subject, which the
 * presenter observes through getLoginResult. register combines the form fields with device
 * settings: locale, time zone, country code, a unit value and the acquisition source. As the
 * helper's listener, it tracks the outcome and then emits SUCCEEDED or the mapped error. Field
 * checks are delegated to RegistrationUtils, and online state comes from the ConnectivityManager.
 */
package app.core;

import com.dradatro.android.common.util.CommonUtils;
import com.dradatro.android.tracking.events.ReportScreenViewEvent;
import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;
import rx.subjects.SerializedSubject;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.login.registration.RegistrationContract;
import com.dradatro.android.login.registration.RegistrationData;

import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public final class RegistrationModel implements RegistrationContract.Presenter, RegistrationHelper.RegistrationListener {
    private Application application = RtApplication.getInstance();
    private final RegistrationData initialData;
    private final UserData userData;
    private RegisterUserRequest registerRequest;
    /**
     * Backed by a PublishSubject, so a result emitted while nobody is subscribed is lost.
     */
    private Subject<RegistrationResult, RegistrationResult> resultSubject;
    private RegistrationData registrationData;

    public RegistrationModel(RegistrationData data, UserData userData) {
        // Wrap the subject in a serialized one unless it already is one
        Subject<RegistrationResult, RegistrationResult> resultSource = PublishSubject.create();
        // A freshly created PublishSubject is not a SerializedSubject, so here the else branch
        // always wraps it.
        this.resultSubject = resultSource.getClass() == SerializedSubject.class
            ? (SerializedSubject<RegistrationResult, RegistrationResult>) resultSource
            : new SerializedSubject<>(resultSource);
        this.initialData = data;
        this.userData = userData;
    }

    @Override
    public final void register(RegistrationData data) {
        Long birthday = null;
        if (data.birthday != null) {
            // The default time zone's offset at that instant is added to the birthday millis.
            // Example: a birthday of 0 in a zone at UTC+2 becomes 7,200,000, and in a zone west of
            // UTC the value shrinks.
            birthday = data.birthday + (long) TimeZone.getDefault().getOffset(data.birthday);
        }
        String countryCode = CommonUtils.getDeviceCountryCode(application);
        UserData userData = new UserData();
        userData.setFirstName(data.firstName);
        userData.setLastName(data.lastName);
        userData.setGender(data.gender);
        userData.setAvatarUrl(data.avatarPath);
        userData.setBirthday(birthday);
        userData.setLocale(Locale.getDefault().toString());
        userData.setCountryCode(countryCode);
        // The unit is 0 when RegistrationUtils counts the device country as metric, otherwise 1.
        userData.setUnit((byte) (RegistrationUtils.isMetricCountry(countryCode) ? 0 : 1));
        userData.setAcquisitionSource(AcquisitionHelper.getAcquisitionSource());
        // Always sent as true. The presenter calls register only after isTermsAccepted returns
        // true or onTermsAccepted(true) arrives.
        userData.setAgbAccepted(Boolean.TRUE);
        userData.setTimeZone(TimeZone.getDefault().getID());
        RegisterUserRequest request = new RegisterUserRequest();
        request.setEmail(data.email);
        request.setPassword(data.password);
        request.setUserData(userData);
        this.registerRequest = request;
        // Kept for onRegistrationSuccess, which reads registrationType from it.
        this.registrationData = data;
        // A new helper for each call, built on the application context, so nothing from an earlier
        // attempt carries over.
        RegistrationHelper registrationHelper = new RegistrationHelper(this.application);
        registrationHelper.avatarPath = data.avatarPath;
        registrationHelper.registerUserRequest = this.registerRequest;
        registrationHelper.listener = this;
        registrationHelper.register();
    }

    @Override
    public final boolean isFirstNameValid(String firstName) {
        return RegistrationUtils.isNameValid(firstName);
    }

    @Override
    public final boolean isLastNameValid(String lastName) {
        return RegistrationUtils.isNameValid(lastName);
    }

    @Override
    public final boolean isEmailValid(CharSequence email) {
        return RegistrationUtils.isEmailValid(email);
    }

    @Override
    public final boolean isPasswordValid(String password) {
        return RegistrationUtils.isPasswordValid(password);
    }

    @Override
    public final boolean isGenderValid(String gender) {
        return RegistrationUtils.isGenderValid(gender);
    }

    @Override
    public final boolean isBirthdayValid(Long birthday) {
        return RegistrationUtils.isBirthdayValid(birthday);
    }

    @Override
    public final Observable<RegistrationResult> getLoginResult() {
        return resultSubject.asObservable();
    }

    @Override
    public final boolean isOnline() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) RtApplication.getInstance()
            .getSystemService("connectivity")).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline. A
        // network that is still connecting counts as online.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public final void trackScreenView() {
        EventBus.getDefault().post(new ReportScreenViewEvent("register"));
    }

    @Override
    public final RegistrationData getInitialData() {
        // Returns null when no user data was given; otherwise registrationType is forced to 1.
        if (userData != null) {
            RegistrationData data = RegistrationData.fromUserData(userData);
            data.registrationType = 1;
            return data;
        }
        return null;
    }

    @Override
    public final RegistrationData getRegistrationData() {
        // Returns the constructor's data unchanged. The presenter prefers it over getInitialData
        // when both exist.
        return initialData;
    }

    @Override
    public final boolean isTermsAccepted() {
        // booleanValue unboxes the stored value, so the preference must hold a non-null Boolean.
        return SessionPreferences.getInstance().agbAccepted.get().booleanValue();
    }

    @Override
    public final void onSubmitClicked() {
    }

    @Override
    public final void submitRegistration() {
    }

    @Override
    public final void onRegistrationSuccess() {
        // Creates the tracker holder lazily. registrationData is already set, because
        // register assigns it before registrationHelper.register runs.
        if (TrackerHolder.instance == null) {
            TrackerHolder.instance = new TrackerHolder();
        }
        TrackerHolder.instance.tracker.trackRegistration(registrationData.registrationType);
        // Emitting SUCCEEDED makes the presenter finish the view with the entered email and
        // password.
        ApmUtils.recordMetric("registration", "User", true);
        resultSubject.onNext(RegistrationResult.SUCCEEDED);
    }

    @Override
    public final void onRegistrationError(int i, RegistrationResult registrationResult) {
        // Every error is tracked with its raw code before the mapped result is emitted. A failed
        // user data fetch arrives here as code 0 with SERVER_ERROR.
        LoginAnalytics.trackRegistrationError(i, "dradatro");
        resultSubject.onNext(registrationResult);
    }
}
