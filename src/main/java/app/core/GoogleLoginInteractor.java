/*
 * Completes Google sign-in for a user whose SocialUserInfo is already in the public userInfo
 * field. Every path reads that field, so it must be set before onPrivacySettingChanged is called.
 * For a new user, birthday and gender are taken from userData or fetched from the Google People
 * API. If they are still missing, REGISTRATION_MISSING_USER_DATA is emitted, and
 * onRegistrationData later merges the user's input and logs in. loginWithGoogle sends the loginV2
 * request, and its callback fills session preferences and finishes through the base class.
 */
package app.core;

import com.dradatro.android.common.util.CommonUtils;
import com.dradatro.android.runtasty.lite.R;
import app.core.LoginChecker.UserHelper;

import rx.subjects.PublishSubject;

import android.accounts.Account;
import android.content.Context;

import app.core.AuthEvent.AuthEventType;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.people.v1.PeopleService;
import com.google.api.services.people.v1.model.Birthday;
import com.google.api.services.people.v1.model.Date;
import com.google.api.services.people.v1.model.Gender;
import com.google.api.services.people.v1.model.Person;
import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.login.registration.RegistrationData;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class GoogleLoginInteractor extends RegistrationPresenterBase {
    private static final JsonFactory JSON_FACTORY = JacksonFactory.getDefaultInstance();
    /**
     * A single HTTP transport is shared by every People API call in the process.
     */
    private static HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
    public SocialUserInfo userInfo;

    public GoogleLoginInteractor(Context context, PublishSubject<AuthEvent> baseSubject, UserData userData) {
        super(context, baseSubject, userData, 6);
    }

    /**
     * When isNewUser is true, a valid userData birthday and gender win. Otherwise they are queried, and if
     * still missing the login waits for onRegistrationData. When isNewUser is false it logs in at once.
     */
    @Override
    public final void onPrivacySettingChanged(boolean isNewUser) {
        // The base class is updated first, before any branch below returns early.
        super.onPrivacySettingChanged(isNewUser);
        if (isNewUser) {
            Long birthday = null;
            if (RegistrationUtils.isBirthdayValid(this.userData != null ? this.userData.getBirthday() : null)) {
                SocialUserInfo socialUserInfo = this.userInfo;
                if (this.userData != null) {
                    birthday = this.userData.getBirthday();
                }
                // birthday is non-null here only because userData is non-null, which the validity
                // check requires.
                socialUserInfo.birthday = birthday.longValue();
            }
            String gender = this.userData != null ? this.userData.getGender() : null;
            if (RegistrationUtils.isGenderValid(gender)) {
                this.userInfo.gender = this.userData != null ? this.userData.getGender() : null;
            }
            String existingGender = this.userData != null ? this.userData.getGender() : null;
            if (!RegistrationUtils.isBirthdayValid(this.userData != null ? this.userData.getBirthday() : null) || !RegistrationUtils.isGenderValid(existingGender)) {
                // queryGenderAndBirthdate returns false only when Google needs user consent. The
                // consent event has already been emitted, so the flow stops and waits.
                if (!queryGenderAndBirthdate(this.userInfo.email)) {
                    return;
                }
            }
            // A birthday of 0 counts as missing, as does an invalid gender.
            if (this.userInfo.birthday == 0 || !RegistrationUtils.isGenderValid(this.userInfo.gender)) {
                RegistrationData registrationData = new RegistrationData(this.userInfo.firstName, this.userInfo.lastName, this.userInfo.email, Long.valueOf(this.userInfo.birthday), this.userInfo.gender, 6, this.userInfo.avatarUrl);
                // nickname and locale carry the id token and Google id. onRegistrationData reads
                // them back when it has to rebuild userInfo.
                registrationData.nickname = this.userInfo.idToken;
                registrationData.locale = this.userInfo.id;
                this.stateObserver.onNext(new AuthEvent(AuthEventType.REGISTRATION_MISSING_USER_DATA, registrationData));
                return;
            }
        }
        loginWithGoogle(this.userInfo, isNewUser);
    }

    @Override
    public final void onRegistrationData(RegistrationData registrationData) {
        super.onRegistrationData(registrationData);
        if (this.userInfo == null) {
            // Rebuilds userInfo from the carried fields when none exists. Otherwise only the
            // user-editable fields are overwritten.
            this.userInfo = new SocialUserInfo(registrationData.locale, registrationData.nickname, registrationData.firstName, registrationData.lastName, registrationData.email, registrationData.birthday.longValue(), registrationData.avatarPath);
            this.userInfo.gender = registrationData.gender;
        } else {
            this.userInfo.firstName = registrationData.firstName;
            this.userInfo.lastName = registrationData.lastName;
            this.userInfo.gender = registrationData.gender;
            this.userInfo.birthday = registrationData.birthday.longValue();
        }
        // Data entered by the user always means a new-user login.
        loginWithGoogle(this.userInfo, true);
    }

    private void loginWithGoogle(final SocialUserInfo socialUserInfo, boolean isNewUser) {
        // With isNewUser set and terms not accepted, no login request is sent.
        if (isNewUser && !SessionPreferences.getInstance().agbAccepted.get().booleanValue()) {
            handleTermsNotAccepted();
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(socialUserInfo.birthday);
            // The birthday is formatted in the default time zone. Example: a value of 0 becomes
            // "1970-01-01" in zones at or east of UTC.
            String birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
            // The new-user flag is sent as TRUE or left null. The country code is upper-cased with
            // the default locale.
            WebService.loginV2(WebService.LoginProvider.Google, new LoginV2Request(socialUserInfo.id, socialUserInfo.idToken, CommonUtils.getDeviceCountryCode(this.context).toUpperCase(Locale.getDefault()), isNewUser ? Boolean.TRUE : null, birthday), new AuthCallback(WebService.LoginProvider.Google, this.context) {
                @Override
                public final void onLoginSuccess(LoginV2Response loginV2Response) {
                    // The server id is stored as a long taken from its int value.
                    SessionPreferences.getInstance().userId.set((long) loginV2Response.getMe().getId().intValue());
                    SessionPreferences.getInstance().email.set(socialUserInfo.email);
                    new UserHelper();
                    UserHelper.applyUserData(RtApplication.getInstance(), loginV2Response.getMe());
                    // The Google avatar is used only when no avatar is stored yet.
                    if (SessionPreferences.getInstance().avatarUrl.get() == null || SessionPreferences.getInstance().avatarUrl.get().length() == 0) {
                        SessionPreferences.getInstance().avatarUrl.set(socialUserInfo.avatarUrl);
                    }
                    // A successful login marks the terms as accepted in the session.
                    SessionPreferences.getInstance().agbAccepted.set(Boolean.TRUE);
                }

                @Override
                public final void onLoginFinished(boolean newUser) {
                    // When newUser is true, gender is saved and user data uploaded before completion.
                    // Otherwise the login finishes directly.
                    if (newUser) {
                        SessionPreferences.getInstance().gender.set(GoogleLoginInteractor.this.userInfo.gender);
                        UserHelper.uploadUserData(new ConnectResultCallback(GoogleLoginInteractor.this, newUser));
                        return;
                    }
                    GoogleLoginInteractor.this.handleLoginSuccess(newUser);
                }

                @Override
                public final void onLoginError(int i) {
                    // Errors are reported together with the Google account email.
                    GoogleLoginInteractor.this.handleLoginError(i, GoogleLoginInteractor.this.userInfo.email);
                }
            });
        }
    }

    private boolean queryGenderAndBirthdate(String email) {
        AbstractCollection<String> scopes = new ArrayList<>();
        scopes.add("https://www.googleapis.com/auth/user.birthday.read");
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this.context, scopes);
        // The People API credential is bound to the device account whose name is the given email,
        // with the "com.google" type.
        credential.setSelectedAccount(new Account(email, "com.google"));
        PeopleService peopleService = new PeopleService.Builder(httpTransport, JSON_FACTORY, credential).setApplicationName(this.context.getString(R.string.flavor_name)).build();
        try {
            // execute blocks on the network, and only the genders and birthdays fields are
            // requested.
            Person person = peopleService.people().get("people/me").setRequestMaskIncludeField("person.genders,person.birthdays").execute();
            List<Gender> genders = person.getGenders();
            if (genders != null && genders.size() > 0) {
                // Keeps only the first character of the first gender value. For example, "female"
                // becomes "f".
                this.userInfo.gender = genders.get(0).getValue().charAt(0) + "";
            }
            List<Birthday> birthdays = person.getBirthdays();
            if (birthdays != null && birthdays.size() > 0) {
                Date date = birthdays.get(0).getDate();
                Calendar calendar = Calendar.getInstance();
                // A birthday missing its year, month or day leaves userInfo.birthday unchanged.
                if (!(date.getYear() == null || date.getMonth() == null || date.getDay() == null)) {
                    calendar.set(Calendar.YEAR, date.getYear().intValue());
                    // The People API month is 1-based and Calendar's is 0-based. Example: month 3
                    // becomes Calendar.MARCH, which is 2. The time of day stays that of the
                    // current moment.
                    calendar.set(Calendar.MONTH, date.getMonth().intValue() - 1);
                    calendar.set(Calendar.DAY_OF_MONTH, date.getDay().intValue());
                    this.userInfo.birthday = calendar.getTimeInMillis();
                }
            }
        } catch (UserRecoverableAuthIOException e) {
            this.stateObserver.onNext(new AuthEvent(AuthEventType.LOGIN_ERROR_PROVIDER_AUTH, e.getIntent()));
            return false;
        } catch (IOException e) {
            Logger.tag("GoogleInteractor").e(e, "queryGenderAndBirthdate");
        }
        return true;
    }
}
