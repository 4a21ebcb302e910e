/*
 * Applies a login result to the shared User profile, and turns failures into pairs of string
 * resources for a subclass. On success it records a login type code for the provider and copies
 * the id, login time, uidt and access token from whichever response type arrived. It then calls
 * the subclass onSuccess, creates a device account when a Context exists, and finally calls
 * onPostSuccess. On error it picks title and message resources from the status and the provider,
 * and passes them on with any parsed body.
 */
package com.dradatro.android.common.util.net;

import android.content.Context;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.google.gson.Gson;
import com.dradatro.android.common.R;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.User;
import com.dradatro.android.user.model.DeviceAccountHandler;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.webservice.callbacks.NetworkListener;

public abstract class LoginV2NetworkListener implements NetworkListener {
    private static final String TAG = "SSO LV2NL";
    private final Webservice.LoginV2Provider loginProvider;
    private final Context context;

    public LoginV2NetworkListener(Webservice.LoginV2Provider loginProvider, Context context) {
        if (loginProvider == null) {
            throw new IllegalArgumentException("loginProvider must not be null!");
        }
        if (context == null) {
            // A null context is allowed; onSuccess then skips the device account step entirely.
            Logger.w(TAG, "context is NULL. Device account won't be added. This is okay only if user is already logged in.");
        }
        this.loginProvider = loginProvider;
        this.context = context;
    }

    @Override
    public void onSuccess(int responseCode, Object data) {
        User profile = User.get();
        int loginType = -1;
        // Each listed provider maps to a fixed code, and one of them also sets the profile's
        // connected flag. A provider not listed leaves -1, which is still stored below.
        switch (loginProvider) {
            case Dradatro:
                loginType = 1;
                break;

            case Facebook:
                loginType = 2;
                break;

            case GooglePlus:
                loginType = 3;
                break;

            case Docomo:
                loginType = 5;
                profile.isDocomoConnected.set(true);
                break;

            case Google:
                loginType = 6;
                break;
        }
        profile.loginType.set(loginType);

        boolean isNewUser = false;

        // Fill profile with data from response
        if (data instanceof LoginV2Response) {
            Logger.d(TAG, "response instanceof LoginV2Response");
            LoginV2Response response = (LoginV2Response) data;
            // The registered flag is read only from this response type, and a null flag also means
            // false; the other branch leaves isNewUser false.
            if (response.getMe().getRegistered() != null) {
                isNewUser = response.getMe().getRegistered();
            }
            // The token is stored before the subclass callback and before the device account step,
            // which reads it back through Webservice.getAccessToken(). An empty token keeps
            // whatever token was stored before.
            if (!TextUtils.isEmpty(response.getAccessToken()))
                Webservice.setAccessToken(response.getAccessToken());

            onSuccess(response);
        } else if (data instanceof LoginUserResponse) {
            Logger.d(TAG, "response instanceof LoginUserResponse");
            LoginUserResponse response = (LoginUserResponse) data;
            long id = response.getUserId();
            profile.id.set(id);
            profile.loginDate.set(System.currentTimeMillis());
            profile.uidt.set(response.getUidt());
            if (!TextUtils.isEmpty(response.getAccessToken()))
                Webservice.setAccessToken(response.getAccessToken());

            // The subclass receives null for this response type, so its onSuccess must handle both
            // a LoginV2Response and no response.
            onSuccess(null);
            profile.setClean();
        }
        // Runs for either response type, and also when data matches neither, in which case only
        // the login type was updated.
        if (context != null) {
            DeviceAccountHandler.getInstance(context).createDeviceAccount(Webservice.getAccessToken());
        }
        onPostSuccess(isNewUser);
    }

    @Override
    public void onError(int status, Exception exception, String data) {
        int errorTitle;
        int errorMessage;
        int errorCode = status;

        // An empty response is passed on unless the status is 403 with a body, in which case Gson
        // parses the body into a LoginV2Response.
        LoginV2Response response = new LoginV2Response();
        if (data != null && status == 403) {
            Gson gson = new Gson();
            response = gson.fromJson(data, LoginV2Response.class);
        }

        // Example: status 402 gives the login-failed title with the invalid-credentials message,
        // and 500 from any provider falls to the default branch. -500 is handled like 401.
        switch (status) {
            case -500:
            case 401:
                errorTitle = R.string.error_login_failed_title;
                errorMessage = R.string.network_error;
                break;
            case 403:
                // 403 picks a conflict message by provider; providers not listed get the same pair
                // as the two Google providers.
                switch (loginProvider) {
                    case Dradatro:
                        errorTitle = R.string.error_login_failed_title;
                        errorMessage = R.string.user_already_exists;
                        break;

                    case GooglePlus:
                    case Google:
                        errorTitle = R.string.error_login_failed_title;
                        errorMessage = R.string.registration_conflicting_user;
                        break;

                    case Docomo:
                        errorTitle = R.string.docomo_connect_error_user_already_connected_title;
                        errorMessage = R.string.docomo_connect_error_user_already_connected_message;
                        break;

                    default:
                        errorTitle = R.string.error_login_failed_title;
                        errorMessage = R.string.registration_conflicting_user;
                }
                break;
            case 402:
                errorTitle = R.string.error_login_failed_title;
                errorMessage = R.string.invalid_user_or_password;
                break;
            default:
                // Every other status uses the generic server-error message, except for one
                // provider, which has its own title and message.
                switch (loginProvider) {
                    case Dradatro:
                        errorTitle = R.string.error_login_failed_title;
                        errorMessage = R.string.network_error_server;
                        break;
                    case Google:
                    case GooglePlus:
                        errorTitle = R.string.error_login_failed_title;
                        errorMessage = R.string.network_error_server;
                        break;
                    case Docomo:
                        errorTitle = R.string.docomo_connect_error_dradatro_unreachable_title;
                        errorMessage = R.string.docomo_connect_error_dradatro_unreachable_message;
                        break;
                    default:
                        errorTitle = R.string.error_login_failed_title;
                        errorMessage = R.string.network_error_server;
                }
        }
        onError(errorTitle, errorMessage, errorCode, response);
    }

    public abstract void onSuccess(LoginV2Response response);

    /**
     * errorTitle and errorMessage are string resource ids, and errorCode is the raw status.
     * response is an empty LoginV2Response unless a 403 body was parsed.
     */
    public abstract void onError(int errorTitle, int errorMessage, int errorCode, LoginV2Response response);

    /**
     * isNewUser is true only when a LoginV2Response carried a registered flag of true.
     */
    public abstract void onPostSuccess(boolean isNewUser);
}
