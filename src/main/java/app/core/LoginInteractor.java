/*
 * Implements the data side of the login contract. It builds one helper for each of three provider
 * sign-in flows and hands all of them the same PublishSubject, so every helper's outcome reaches
 * the presenter as an AuthEvent through getAuthEvents. The other methods read or write settings
 * singletons (terms, skip-login, first view after login), post tracking events and record connect
 * metrics. Provider connects and registration are wrapped in Callables and run on the computation
 * scheduler, and their results come back only through the subject. The provider ids 2, 5 and 6 are
 * used throughout the file.
 */
package app.core;

import app.core.LoginChecker.UserHelper;

import com.dradatro.android.login.R;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.internal.util.ActionSubscriber;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.FractionRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.interfaces.FacebookMeResponse;
import com.dradatro.android.login.LoginContract;
import com.dradatro.android.common.ui.activities.DocomoAuthActivity;
import com.dradatro.android.login.registration.RegistrationData;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Actions;
import rx.internal.util.InternalObservableUtils;
import rx.schedulers.Schedulers;

public final class LoginInteractor implements LoginContract.Interactor {
    final FacebookLoginInteractor facebookHelper;
    final GoogleLoginInteractor googleHelper;
    final DocomoLoginViewModel docomoHelper;
    /**
     * This subject is shared with all three helpers in the constructor, so anything they emit
     * reaches subscribers of getAuthEvents. A PublishSubject does not replay, so an event sent
     * before a subscriber attaches is lost.
     */
    protected PublishSubject<AuthEvent> stateSubject;
    /**
     * This store is handed to a new SsoLoginCallable on each call to getLoginResult.
     */
    private final SsoLogin loginStateStore;
    /**
     * May be null. hasPresetUserData reports whether it is set, and uploadPresetUserData reads it.
     */
    private final UserData userData;
    private LoginConfig config;
    Application application;

    public LoginInteractor(final LoginConfig config,
                         final UserData userData) {
        this.config = config;
        this.userData = userData;
        stateSubject = PublishSubject.create();
        // The application comes from the singleton rather than from a parameter, and it is passed
        // to every helper and to SsoLoginCallable.
        application = RtApplication.getInstance();
        loginStateStore = new SsoLogin();
        facebookHelper = new FacebookLoginInteractor(this.application,
                stateSubject, userData);
        googleHelper = new GoogleLoginInteractor(this.application,
                stateSubject, userData);
        docomoHelper = new DocomoLoginViewModel(this.application,
                stateSubject);
    }

    @Override
    public final void authorizeFacebook(Activity activity) {
        facebookHelper.authorizeFacebook(activity);
    }

    @Override
    public final boolean hasBackgroundVideo() {
        return !TextUtils.isEmpty(getBackgroundVideoPath());
    }

    @Override
    public final String getBackgroundVideoPath() {
        return "";
    }

    @Override
    @DrawableRes
    public final int getBackgroundImageRes() {
        return config.getDrawableResId();
    }

    @Override
    public final void trackLoginScreen() {
        EventBus.getDefault().post(new TextHolder("login"));
    }

    @Override
    public final void startDocomoLogin(Activity activity) {
        docomoHelper.startDocomoLogin(activity);
    }

    @Override
    public final void onDocomoAuthResult(final DocomoAuthActivity.DocomoUserProfile authResult,
                                       final String accessToken,
                                       final String refreshToken) {
        // A successful connect metric is recorded before the account check. Failures are recorded
        // separately in trackDocomoConnectError.
        ApmUtils.recordMetric("docomo_connect", "User", true);
        // The profile and tokens are stored on the helper before the lookup. onSaveInstanceState
        // persists these same fields, so they can be restored while the lookup is still pending.
        docomoHelper.authResult = authResult;
        docomoHelper.accessToken = accessToken;
        docomoHelper.refreshToken = refreshToken;
        String email = authResult.getEmail();
        // Asks the server whether an account exists for the profile's email. LoginCheckCallback
        // wraps the helper, so the answer is handled by that helper's flow.
        WebService.checkUserExists(new CheckUserExistsRequest(email, 0L), new LoginCheckCallback(docomoHelper));
    }

    @Override
    public final void checkGoogleUserExists(final SocialUserInfo userInfo) {
        // Follows the same steps as onDocomoAuthResult: record a successful connect metric, keep
        // the user info on the helper, then check the email on the server.
        ApmUtils.recordMetric("google_connect", "User", true);
        googleHelper.userInfo = userInfo;
        String email = userInfo.email;
        WebService.checkUserExists(new CheckUserExistsRequest(email, 0L), new LoginCheckCallback(googleHelper));
    }

    @Override
    public final boolean isSmartLockAvailable() {
        // Available unless the smartLockIncompatibleAndDisabled setting is true.
        return !VersionSettings.getInstance().smartLockIncompatibleAndDisabled.get();
    }

    @Override
    public final int getHeaderColorRes() {
        return R.color.white;
    }

    @Override
    @FractionRes
    public final int getHeaderFraction() {
        return R.dimen.login_logo_top_margin_percent;
    }

    @Override
    public final void trackLogin() {
        // Creates the TrackerHolder singleton lazily. Tracking is skipped when the holder has no
        // tracker.
        if (TrackerHolder.instance == null) {
            TrackerHolder.instance = new TrackerHolder();
        }
        if (TrackerHolder.instance.tracker != null) {
            if (TrackerHolder.instance == null) {
                TrackerHolder.instance = new TrackerHolder();
            }
            // Reports the login type stored in session preferences.
            TrackerHolder.instance.tracker.trackLogin(RtApplication.getInstance(), SessionPreferences.getInstance().loginType.get(), "");
        }
    }

    @Override
    public final void setFirstViewAfterLogin() {
        VersionSettings.getInstance().firstViewAfterLogin.set(true);
    }

    @Override
    public final void trackDradatroLoginScreen() {
        EventBus.getDefault().post(new TextHolder("login_dradatro"));
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        // Reads the same five keys that onSaveInstanceState writes. A key missing from the Bundle
        // yields null for its field.
        googleHelper.userInfo = (SocialUserInfo) savedInstanceState.getSerializable("google_user_extra");
        facebookHelper.facebookMeResponse = (FacebookMeResponse) savedInstanceState.getSerializable("facebook_me_response_extra");

        docomoHelper.authResult = (DocomoAuthActivity.DocomoUserProfile) savedInstanceState.getSerializable("docomo_profile_extra");
        docomoHelper.accessToken = savedInstanceState.getString("docomo_access_token_extra");
        docomoHelper.refreshToken = savedInstanceState.getString("docomo_refresh_token_extra");
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // These keys must match the ones read in onRestoreInstanceState. Each value is either
        // Serializable or a String so that it fits in the Bundle.
        savedInstanceState.putSerializable("google_user_extra", googleHelper.userInfo);
        savedInstanceState.putSerializable("facebook_me_response_extra", facebookHelper.facebookMeResponse);

        savedInstanceState.putSerializable("docomo_profile_extra", docomoHelper.authResult);
        savedInstanceState.putString("docomo_access_token_extra", docomoHelper.accessToken);
        savedInstanceState.putString("docomo_refresh_token_extra", docomoHelper.refreshToken);
    }

    @Override
    public final void trackGoogleConnectError(String errorCode) {
        Attribute[] attributes =
                {new Attribute("rt_user_connect_error_code", errorCode)
                };
        // Records a failed connect metric, the counterpart of the true metric in
        // checkGoogleUserExists, and an error event carrying the code.
        ApmUtils.recordMetric("google_connect", "User", false);
        ApmUtils.recordEvent("user_google_connect_error", attributes);
    }

    @Override
    public final void trackDocomoConnectError(int errorCode) {
        Attribute[] attributes =
                {new Attribute("rt_user_connect_error_code", errorCode)
                };
        // This is the failure counterpart of the metric recorded in onDocomoAuthResult.
        ApmUtils.recordMetric("docomo_connect", "User", false);
        ApmUtils.recordEvent("user_docomo_connect_error", attributes);
    }

    @Override
    public final Observable<SsoLoginResult> getLoginResult() {
        // fromCallable defers the work, so SsoLoginCallable runs once per subscription on the
        // scheduler the subscriber picks. The presenter subscribes on io.
        return Observable.fromCallable(new SsoLoginCallable(loginStateStore, application));
    }

    @Override
    public final boolean isTermsAcceptanceRequired() {
        // Acceptance is required exactly while termsAccepted is false, and setTermsAccepted sets
        // that flag.
        return !SessionPreferences.getInstance().termsAccepted.get();
    }

    @Override
    public final void setTermsAccepted(boolean accepted) {
        SessionPreferences.getInstance().termsAccepted.setValue(accepted);
    }

    @Override
    public final boolean hasPresetUserData() {
        return userData != null;
    }

    @Override
    public final boolean isRegistrationEnabled() {
        SessionPreferences settings = SessionPreferences.getInstance();
        // isRegistrationEnabled and canSkipLogin are exact negations of each other. If skip-login
        // is set through either the flag or the stored preference, registration is disabled and
        // skipping is allowed.
        return !settings.skipLogin && !settings.skipLoginPref.get();
    }

    @Override
    public final boolean canSkipLogin() {
        SessionPreferences settings = SessionPreferences.getInstance();
        return settings.skipLogin || settings.skipLoginPref.get();
    }

    @Override
    public final Observable<AuthEvent> getAuthEvents() {
        // Each call wraps the subject in a new serialized view. asObservable hides the subject
        // type, so callers can only subscribe.
        return stateSubject.toSerialized().asObservable();
    }

    @Override
    public final void connectProvider(int providerId, final boolean connected) {
        // ProviderConnectTask dispatches to the helper that matches providerId; an unknown id does
        // nothing.
        Observable task = Observable.fromCallable(new ProviderConnectTask(this, providerId, connected));
        // subscribeOn moves the helper call onto a computation thread. The empty actions ignore
        // the task's null item and its completion.
        Observable scheduled = task.subscribeOn(Schedulers.computation());
        scheduled.subscribe(Actions.empty(), InternalObservableUtils.ERROR_NOT_IMPLEMENTED, Actions.empty());
    }

    @Override
    public final String getProviderName(int providerId) {
        // These ids match the cases in ProviderConnectTask; any other id falls through to the
        // default.
        switch (providerId) {
            case 2:
                return "Facebook";
            case 6:
                return "Google";
            case 5:
                return "Docomo";
            default:
                return "";
        }
    }

    /**
     * Copies profile values from userData into local settings, skipping absent ones, then uploads
     * the user data. userData must be non-null here; the presenter checks hasPresetUserData before
     * calling this.
     */
    @Override
    public final void uploadPresetUserData() {
        SessionPreferences settings = SessionPreferences.getInstance();
        // The birthday is a millisecond timestamp, which is set into a GregorianCalendar before it
        // is stored.
        Calendar calendar = new GregorianCalendar();
        if (userData.getBirthday() != null) {
            calendar.setTimeInMillis(userData.getBirthday());
            settings.birthdate.setValue(calendar);
        }
        if (!TextUtils.isEmpty(userData.getGender())) {
            settings.gender.setValue(userData.getGender());
        }
        // A height or weight of zero or less counts as absent, so the matching isDefault flag
        // keeps its current value.
        if (userData.getHeight() != null && userData.getHeight() > 0.0f) {
            settings.height.setValue(userData.getHeight());
            settings.isDefaultHeight.setValue(false);
        }
        if (userData.getWeight() != null && userData.getWeight() > 0.0f) {
            settings.weight.setValue(userData.getWeight());
            settings.isDefaultWeight.setValue(false);
        }
        if (userData.getUnit() != null) {
            // Unit 0 is stored as 1, and any other unit value is stored as 2.
            settings.unitSystem.set(userData.getUnit() == 0 ? 1 : 2, true);
        }
        if (userData.getWeightUnit() != null) {
            // Weight unit 2 is stored as 1, and other values are stored unchanged; for example, 3
            // stays 3.
            settings.unitSystemWeight.set(userData.getWeightUnit() == 2 ? 1 : userData.getWeightUnit(), true);
        }
        // When the upload finishes, PRESET_USERDATA_UPDATED is emitted, and the presenter reacts
        // by running checkDradatroLogin.
        UserHelper.uploadUserData(new UserDataCallback(this));
    }

    /**
     * UserDataCallback calls this when the upload reports back, whatever the upload's result.
     */
    final void emitUserDataUpdated() {
        stateSubject.onNext(new AuthEvent(AuthEvent.AuthEventType.PRESET_USERDATA_UPDATED));
    }

    @Override
    public final void registerUser(RegistrationData data) {
        // A null registration returns without emitting any event.
        if (data == null) {
            return;
        }
        // Runs RegistrationResultTask on the computation scheduler. As in connectProvider, the subscriber
        // ignores the item and the completion.
        Observable task = Observable.fromCallable(new RegistrationResultTask(this, data));
        Observable scheduled = task.subscribeOn(Schedulers.computation());
        scheduled.subscribe(Actions.empty(), InternalObservableUtils.ERROR_NOT_IMPLEMENTED, Actions.empty());
    }
}
