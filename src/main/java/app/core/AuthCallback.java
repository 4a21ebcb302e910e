package app.core;

import android.content.Context;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

/**
 * Answer of a provider login (WebService.loginV2, or loginUser for Facebook): stores the login type and access token, hands
 * the response to onLoginSuccess, adds the device account and ends with onLoginFinished, whose
 * flag tells a newly registered user. Any error reaches onLoginError with its status code.
 */
abstract class AuthCallback implements ResultCallback2 {
    private final WebService.LoginProvider loginProvider;
    private final Context context;

    AuthCallback(WebService.LoginProvider loginProvider, Context context) {
        this.loginProvider = loginProvider;
        this.context = context;
    }

    @Override
    public void onSuccess(int resultCode, Object result) {
        SessionPreferences prefs = SessionPreferences.getInstance();
        switch (loginProvider) {
            case Dradatro:
                prefs.loginType.set(AccountInfo.LoginType.email.id);
                break;
            case Facebook:
                prefs.loginType.set(AccountInfo.LoginType.facebook.id);
                break;
            case GooglePlus:
                prefs.loginType.set(AccountInfo.LoginType.googleplus.id);
                break;
            case Docomo:
                prefs.loginType.set(AccountInfo.LoginType.docomo.id);
                prefs.docomoConnected.set(true);
                break;
            case Google:
                prefs.loginType.set(AccountInfo.LoginType.google.id);
                break;
            default:
                break;
        }
        boolean isNewUser = false;
        if (result instanceof LoginV2Response) {
            LoginV2Response response = (LoginV2Response) result;
            isNewUser = response.getMe() != null && Boolean.TRUE.equals(response.getMe().getRegistered());
            if (!TextUtils.isEmpty(response.getAccessToken())) {
                WebService.setAccessToken(response.getAccessToken());
            }
            onLoginSuccess(response);
        } else if (result instanceof LoginUserResponse) {
            // The older login answer (Facebook): the user id and token come without the profile.
            LoginUserResponse response = (LoginUserResponse) result;
            prefs.userId.set(response.getUserId());
            prefs.userLoginDate.set(System.currentTimeMillis());
            prefs.uidt.set(response.getUidt());
            if (!TextUtils.isEmpty(response.getAccessToken())) {
                WebService.setAccessToken(response.getAccessToken());
            }
            onLoginSuccess(null);
        }
        if (context != null) {
            UserManager.getInstance(context).addDeviceAccount(WebService.getAccessToken());
        }
        onLoginFinished(isNewUser);
    }

    @Override
    public void onError(int errorCode, Exception exception, String errorMessage) {
        onLoginError(errorCode);
    }

    public abstract void onLoginSuccess(LoginV2Response response);

    public abstract void onLoginFinished(boolean isNewUser);

    public abstract void onLoginError(int errorCode);
}
