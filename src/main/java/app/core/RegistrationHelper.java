/*
 * Sends a registration request to the web service and turns the outcome into calls on a
 * RegistrationListener. On success it stores the returned user id, uidt, login type and email in
 * SessionPreferences and adds a device account with the returned access token. If avatarPath names
 * an existing file, it starts an avatar upload. It then fetches user data, and
 * RegistrationCompleteCallback reports that fetch's outcome to the listener. Errors are mapped
 * from their status code to a RegistrationResult. Callers set registerUserRequest, and optionally
 * avatarPath and listener, before calling register.
 */
package app.core;

import app.core.LoginChecker.UserHelper;

import com.dradatro.android.common.sharing.provider.Facebook;

import android.content.Context;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;

import java.io.File;

public final class RegistrationHelper {
    public String avatarPath;
    final SessionPreferences dataStore = SessionPreferences.getInstance();
    Context context;
    public RegisterUserRequest registerUserRequest;
    /**
     * May stay null. Every path that reports a result checks it first, so a helper without a
     * listener still registers and stores session data.
     */
    public RegistrationListener listener;

    public RegistrationHelper(Context context) {
        this.context = context;
    }

    public final void register() {
        // With a null request, register throws IllegalArgumentException and sends nothing.
        if (this.registerUserRequest != null) {
            WebService.registerUser(this.registerUserRequest == null ? null : new WebRequests.RegisterUser(this.registerUserRequest), new ResultCallback2() {
                @Override
                public final void onError(int i, Exception exc, String str) {
                    if (RegistrationHelper.this.listener != null) {
                        RegistrationListener registrationListener = RegistrationHelper.this.listener;
                        RegistrationResult result;
                        // Example: code -500 gives NO_INTERNET, 460 gives USER_ALREADY_EXISTS, and
                        // any other code, such as 500, gives SERVER_ERROR. The raw code is passed
                        // on along with the mapped result.
                        switch (i) {
                            case -500:
                                result = RegistrationResult.NO_INTERNET;
                                break;
                            case 460:
                                result = RegistrationResult.USER_ALREADY_EXISTS;
                                break;
                            default:
                                result = RegistrationResult.SERVER_ERROR;
                                break;
                        }
                        registrationListener.onRegistrationError(i, result);
                    }
                }

                @Override
                public final void onSuccess(int i, Object result) {
                    // A result of any other type is dropped without storing anything, and the
                    // listener hears nothing.
                    if (result instanceof RegisterUserResponse) {
                        RegisterUserResponse registerUserResponse = (RegisterUserResponse) result;
                        RegistrationHelper.this.dataStore.userId.set(registerUserResponse.getUserId().longValue());
                        RegistrationHelper.this.dataStore.uidt.set(registerUserResponse.getUidt());
                        String accessToken = registerUserResponse.getAccessToken();
                        // The login type is 2 when Facebook.get reports a valid session at this
                        // moment, otherwise 1.
                        if (Facebook.get(RegistrationHelper.this.context).hasValidSession()) {
                            RegistrationHelper.this.dataStore.loginType.set(2);
                        } else {
                            RegistrationHelper.this.dataStore.loginType.set(1);
                        }
                        RegistrationHelper.this.dataStore.email.set(RegistrationHelper.this.registerUserRequest.getEmail());
                        // A failure to add the device account is recorded under sso_error and does
                        // not stop the steps that follow.
                        try {
                            UserManager.getInstance(RegistrationHelper.this.context).addDeviceAccount(accessToken);
                        } catch (Exception e) {
                            ApmUtils.recordException("sso_error", e);
                        }
                        RegistrationHelper.this.dataStore.intCache.onNext(4);
                        if (RegistrationHelper.this.avatarPath != null) {
                            File file = new File(RegistrationHelper.this.avatarPath);
                            if (file.exists()) {
                                RegistrationHelper.this.dataStore.avatarUrl.set("file:///" + RegistrationHelper.this.avatarPath);
                                UserHelper.uploadAvatarPhoto(RegistrationHelper.this.context, file);
                            } else {
                                Logger.tag("RegistrationHelper").e("File with avatar path '" + RegistrationHelper.this.avatarPath + "' does not exist");
                            }
                        }
                        // The listener hears success only after this fetch succeeds. A failed
                        // fetch is reported as SERVER_ERROR with code 0, even though the account
                        // was already created and stored.
                        new UserHelper().fetchUserData(RegistrationHelper.this.context, new RegistrationCompleteCallback(RegistrationHelper.this));
                    }
                }
            });
            return;
        }
        throw new IllegalArgumentException("registerUserRequest must not be null!");
    }

    public interface RegistrationListener {
        void onRegistrationError(int i, RegistrationResult registrationResult);

        void onRegistrationSuccess();
    }
}
