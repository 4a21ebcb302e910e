/*
 * Drives Facebook sign-in from authorization to login or registration. authorizeFacebook starts
 * the Facebook flow; on success the listener requests the user's profile, and meResponseListener
 * stores it and asks the server whether that Facebook id already has an account.
 * onPrivacySettingChanged then either logs in with the Facebook token or registers with the stored
 * profile. registerWithFacebook turns the profile into a registration request, downloads the
 * avatar, and hands off to registerWithFacebookAndImage. That method either asks the user for
 * missing data, asks for terms acceptance, or runs RegistrationHelper. onRegistrationData merges
 * data the user entered back into facebookMeResponse, the state shared by all steps, and retries
 * registration. Outcomes are reported as AuthEvents on stateObserver.
 */
package app.core;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import com.dradatro.android.common.util.CommonUtils;
import android.util.Patterns;

import com.dradatro.android.common.sharing.provider.Facebook;

import rx.subjects.PublishSubject;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.core.AuthEvent.AuthEventType;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;
import com.dradatro.android.login.registration.RegistrationData;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

public final class FacebookLoginInteractor extends RegistrationPresenterBase {
    public FacebookMeResponse facebookMeResponse;
    final FacebookApp.MeResponseListener meResponseListener = new FacebookApp.MeResponseListener() {
        @Override
        public final void onError(int i) {
            // Records a failed connect metric and the error code before reporting a provider
            // connection error.
            ApmUtils.recordMetric("facebook_connect", "User", false);
            ApmUtils.recordEvent("user_facebook_connect_error", new Attribute("rt_user_connect_error_code", i));
            FacebookLoginInteractor.this.stateObserver.onNext(new AuthEvent(AuthEventType.LOGIN_ERROR_PROVIDER_CONNECTION));
        }

        @Override
        public final void onSuccess(FacebookMeResponse facebookMeResponse) {
            // The email checks below only record analytics. A null, empty or malformed email does
            // not stop the flow here; registerWithFacebookAndImage deals with a missing email
            // later.
            String email = facebookMeResponse.getEmail();
            if (email != null) {
                if (email.equals("")) {
                    ApmUtils.recordEvent("login_facebook_email_invalid", new Attribute("rt_login_fb_email_invalid_reason", "empty"));
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    ApmUtils.recordEvent("login_facebook_email_invalid", new Attribute("rt_login_fb_email_invalid_reason", "invalid"));
                }
            } else {
                ApmUtils.recordEvent("login_facebook_email_invalid", new Attribute("rt_login_fb_email_invalid_reason", "null"));
            }
            ApmUtils.recordMetric("facebook_connect", "User", true);
            FacebookLoginInteractor facebookLoginInteractor = FacebookLoginInteractor.this;
            // The profile is stored before the existence check, because the callbacks and the
            // registration steps read it from this field.
            facebookLoginInteractor.facebookMeResponse = facebookMeResponse;
            // getId() must be a non-null number, or parseLong throws.
            WebService.checkUserExists(new CheckUserExistsRequest(null, Long.parseLong(facebookMeResponse.getId())), new LoginCheckCallback(facebookLoginInteractor));
        }
    };
    private final FacebookLoginListener facebookLoginListener = new FacebookLoginListener() {
        @Override
        public final void onLoginFailed(boolean canceled, Exception exc) {
            // When canceled is true the result is USER_CANCELLED and no failure metric is recorded.
            if (!canceled) {
                ApmUtils.recordMetric("facebook_connect", "User", false);
                ApmUtils.recordException("user_facebook_connect_error", exc);
                FacebookLoginInteractor.this.stateObserver.onNext(new AuthEvent(AuthEventType.LOGIN_ERROR_PROVIDER_CONNECTION));
                return;
            }
            // A cancel is reported as USER_CANCELLED without recording a failed connect metric.
            FacebookLoginInteractor.this.stateObserver.onNext(new AuthEvent(AuthEventType.USER_CANCELLED));
        }

        @Override
        public final void onLoginSucceeded(String facebookToken, long expires) {
            // The token and expiry are not used here. The profile request uses the session the
            // Facebook helper now holds.
            Facebook.get(FacebookLoginInteractor.this.context).requestMe(FacebookLoginInteractor.this.meResponseListener);
        }
    };

    public FacebookLoginInteractor(Context context, PublishSubject<AuthEvent> baseSubject, UserData userData) {
        super(context, baseSubject, userData, 2);
    }

    public final void authorizeFacebook(Activity activity) {
        // Authorization starts only when isNetworkAvailable returns true. Otherwise this method
        // sends no request and emits no event.
        if (isNetworkAvailable(activity)) {
            Facebook.get(this.context).authorize(activity, this.facebookLoginListener);
        }
    }

    @Override
    public final void onPrivacySettingChanged(boolean isNewUser) {
        super.onPrivacySettingChanged(isNewUser);
        // When isNewUser is true it registers with the stored profile. Otherwise it logs in with the
        // Facebook token.
        if (isNewUser) {
            registerWithFacebook(this.facebookMeResponse);
        } else {
            FacebookMeResponse meResponse = this.facebookMeResponse;
            Logger.tag("FacebookInteractor").d("loginWithFacebook called!");
            // The callback keeps the profile so it can save its email on success and attach it to
            // errors.
            FacebookLoginCallback facebookLoginCallback = new FacebookLoginCallback(this, WebService.LoginProvider.Facebook, this.context, meResponse);
            WebService.loginUser(null, new LoginWithFacebookRequest(Facebook.get(this.context).getToken()), facebookLoginCallback);
        }
    }

    @Override
    public final void onRegistrationData(RegistrationData registrationData) {
        super.onRegistrationData(registrationData);
        // When no profile exists, a new one is built whose id comes from mobileNumber.
        // registerWithFacebookAndImage put the Facebook id there, so the avatar URL and id survive
        // the round trip.
        if (this.facebookMeResponse == null) {
            this.facebookMeResponse = new FacebookMeResponse();
            this.facebookMeResponse.setId(String.valueOf(registrationData.mobileNumber));
        }
        this.facebookMeResponse.setGender(registrationData.gender);
        Calendar birthday = Calendar.getInstance();
        // registrationData.birthday must be non-null, or longValue throws.
        birthday.setTimeInMillis(registrationData.birthday.longValue());
        this.facebookMeResponse.setBirthday(birthday);
        this.facebookMeResponse.setEmail(registrationData.email);
        this.facebookMeResponse.setFirstName(registrationData.firstName);
        this.facebookMeResponse.setLastName(registrationData.lastName);
        // Every field the user entered replaces the profile's value before registration is tried
        // again.
        registerWithFacebook(this.facebookMeResponse);
    }

    private void registerWithFacebook(final FacebookMeResponse response) {
        Logger.tag("FacebookInteractor").d("LRH registerWithFacebook called!");
        final RegisterUserRequest registerUserRequest = new RegisterUserRequest();
        // With no profile there is nothing to register, so REGISTRATION_FAILED is emitted and the
        // request is dropped.
        if (response == null) {
            this.stateObserver.onNext(new AuthEvent(AuthEventType.REGISTRATION_FAILED));
            return;
        }
        String gender = "";
        if (response.getGender() != null) {
            // Normalises gender to "M" or "F", ignoring case. For example, "Female" becomes "F". A
            // null value or any other text leaves it empty.
            if (response.getGender().equalsIgnoreCase("male") || response.getGender().equalsIgnoreCase("M")) {
                gender = "M";
            } else if (response.getGender().equalsIgnoreCase("female") || response.getGender().equalsIgnoreCase("F")) {
                gender = "F";
            }
        }
        String countryCode = CommonUtils.getDeviceCountryCode(this.context);
        UserData newUserData = new UserData();
        newUserData.setFirstName(response.getFirstName());
        newUserData.setLastName(response.getLastName());
        newUserData.setGender(gender);
        if (response.getBirthday() != null) {
            // The default time zone's offset at that instant is added to the birthday millis.
            // Example: in a zone at UTC+2 this adds 7,200,000 ms.
            newUserData.setBirthday(Long.valueOf(response.getBirthday().getTimeInMillis() + ((long) TimeZone.getDefault().getOffset(response.getBirthday().getTimeInMillis()))));
        }
        newUserData.setLocale(Locale.getDefault().toString());
        newUserData.setCountryCode(countryCode);
        // The unit is 0 for a metric country and 1 otherwise.
        newUserData.setUnit((byte) (RegistrationUtils.isMetricCountry(countryCode) ? 0 : 1));
        newUserData.setAgbAccepted(Boolean.TRUE);
        newUserData.setTimeZone(TimeZone.getDefault().getID());
        // The OAuth token is attached only when Facebook returns a non-null, non-empty token.
        if (!(Facebook.get(this.context).getToken() == null || Facebook.get(this.context).getToken().equals(""))) {
            registerUserRequest.setTokenType("OAuth2.0");
            registerUserRequest.setAccessToken(Facebook.get(this.context).getToken());
        }
        registerUserRequest.setUserData(newUserData);
        final RegistrationHelper registrationHelper = new RegistrationHelper(this.context);
        registrationHelper.listener = new RegistrationHelper.RegistrationListener() {
            @Override
            public final void onRegistrationSuccess() {
                FacebookLoginInteractor.this.handleLoginSuccess(true);
            }

            @Override
            public final void onRegistrationError(int i, RegistrationResult registrationResult) {
                LoginAnalytics.trackRegistrationError(i, "facebook");
                AuthEventType authEventType = AuthEventType.REGISTRATION_FAILED;
                // Only three results get their own event type. Any other result stays
                // REGISTRATION_FAILED.
                switch (registrationResult) {
                    case SERVER_ERROR:
                        authEventType = AuthEventType.LOGIN_ERROR_UNAUTHORIZED;
                        break;
                    case NO_INTERNET:
                        authEventType = AuthEventType.NO_INTERNET;
                        break;
                    case USER_ALREADY_EXISTS:
                        authEventType = AuthEventType.LOGIN_ERROR_CONFLICTING_USER;
                        break;
                }
                // Only the conflicting-user event carries the profile email along with its extra
                // data.
                FacebookLoginInteractor.this.stateObserver.onNext(authEventType == AuthEventType.LOGIN_ERROR_CONFLICTING_USER ? new AuthEvent(authEventType, 2, FacebookLoginInteractor.this.facebookMeResponse.getEmail()) : new AuthEvent(authEventType));
            }
        };
        String avatarUrl = String.format("https://graph.facebook.com/%s/picture?width=800&height=800", response.getId());
        // The avatar is downloaded synchronously; registration goes on without it if that fails.
        String path = null;
        try {
            // get blocks the calling thread until Glide has downloaded the 800x800 picture or
            // failed. On an interrupt or execution error, path stays null.
            path = Glide.with(this.context).load(avatarUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get().getPath();
        } catch (InterruptedException e) {
            Logger.tag("FacebookInteractor").e(e, "Load User Avatar in Backgorund");
        } catch (ExecutionException e) {
            Logger.tag("FacebookInteractor").e(e, "Load User Avatar in Backgorund");
        } finally {
            // The finally block makes registration go ahead whether or not the avatar download
            // succeeded.
            registerWithFacebookAndImage(response, registrationHelper, registerUserRequest, path);
        }
    }

    private void registerWithFacebookAndImage(FacebookMeResponse response, RegistrationHelper registrationHelper, RegisterUserRequest registerUserRequest, String avatarPath) {
        Logger.tag("FacebookInteractor").d("LRH registerWithFacebookAndImage called");
        UserData requestUserData = registerUserRequest.getUserData();
        // The avatar path and the email are set only when non-empty, so request fields are not
        // overwritten with blanks.
        if (!TextUtils.isEmpty(avatarPath)) {
            requestUserData.setAvatarUrl(avatarPath);
        }
        if (!TextUtils.isEmpty(response.getEmail())) {
            requestUserData.setEmail(response.getEmail());
        }
        String gender = this.userData != null ? this.userData.getGender() : null;
        // A valid birthday or gender already in the base userData takes priority over the values
        // taken from the profile.
        if (RegistrationUtils.isBirthdayValid(this.userData != null ? this.userData.getBirthday() : null)) {
            requestUserData.setBirthday(this.userData != null ? this.userData.getBirthday() : null);
        }
        if (RegistrationUtils.isGenderValid(gender)) {
            requestUserData.setGender(this.userData != null ? this.userData.getGender() : null);
        }
        // Missing data is checked before terms acceptance. The user is asked to complete their
        // data first, and the Facebook id is parsed into mobileNumber so onRegistrationData can
        // rebuild the profile.
        if (TextUtils.isEmpty(response.getEmail()) || !RegistrationUtils.isBirthdayValid(requestUserData.getBirthday()) || !RegistrationUtils.isGenderValid(requestUserData.getGender())) {
            RegistrationData registrationData = new RegistrationData(requestUserData.getFirstName(), requestUserData.getLastName(), requestUserData.getEmail(), requestUserData.getBirthday(), requestUserData.getGender(), 2, requestUserData.getAvatarUrl());
            registrationData.mobileNumber = Long.valueOf(response.getId());
            this.stateObserver.onNext(new AuthEvent(AuthEventType.REGISTRATION_MISSING_USER_DATA, registrationData));
        } else if (!SessionPreferences.getInstance().agbAccepted.get().booleanValue()) {
            handleTermsNotAccepted();
        } else {
            // RegistrationHelper is given the avatar path and the finished request only now, once
            // all checks have passed. Its listener then reports the outcome.
            registrationHelper.avatarPath = avatarPath;
            registerUserRequest.setEmail(response.getEmail());
            registrationHelper.registerUserRequest = registerUserRequest;
            registrationHelper.register();
        }
    }
}
