package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.common.ui.activities.DocomoAuthActivity;
import com.dradatro.android.common.util.CommonUtils;

import java.util.Locale;

import rx.subjects.PublishSubject;

/**
 * Docomo sign-in (login type 5): opens the docomo web login, keeps its profile and tokens, and
 * logs in or registers with them once LoginCheckCallback has told whether the account exists.
 */
public final class DocomoLoginViewModel extends RegistrationPresenterBase {
    public DocomoAuthActivity.DocomoUserProfile authResult;
    public String accessToken;
    public String refreshToken;

    public DocomoLoginViewModel(Context context, PublishSubject<AuthEvent> stateObserver) {
        super(context, stateObserver, null, AccountInfo.LoginType.docomo.id);
    }

    /**
     * Starts the web login without any earlier docomo session; the result comes back to the
     * activity under DocomoAuthActivity.REQUEST_CODE.
     */
    public final void startDocomoLogin(Activity activity) {
        if (isNetworkAvailable(activity)) {
            CookieManager.getInstance().removeAllCookie();
            activity.startActivityForResult(new Intent(activity, DocomoAuthActivity.class), DocomoAuthActivity.REQUEST_CODE);
        }
    }

    /**
     * isNewUser true registers a new account with the docomo profile (terms must be accepted
     * first), false logs the existing account in.
     */
    @Override
    public final void onPrivacySettingChanged(boolean isNewUser) {
        super.onPrivacySettingChanged(isNewUser);
        if (isNewUser && !SessionPreferences.getInstance().agbAccepted.get().booleanValue()) {
            handleTermsNotAccepted();
            return;
        }
        final DocomoAuthActivity.DocomoUserProfile profile = this.authResult;
        String countryCode = CommonUtils.getDeviceCountryCode(this.context).toUpperCase(Locale.getDefault());
        WebService.loginV2(WebService.LoginProvider.Docomo, new LoginV2Request(profile.getDocomoId(), this.refreshToken, countryCode, isNewUser ? Boolean.TRUE : null, null), new AuthCallback(WebService.LoginProvider.Docomo, this.context) {
            @Override
            public final void onLoginSuccess(LoginV2Response response) {
                SessionPreferences prefs = SessionPreferences.getInstance();
                prefs.userId.set(response.getMe().getId().longValue());
                prefs.docomoEmail.set(profile.getEmail());
                prefs.docomoId.set(profile.getDocomoId());
                LoginChecker.UserHelper.applyUserData(RtApplication.getInstance(), response.getMe());
                prefs.agbAccepted.set(Boolean.TRUE);
            }

            @Override
            public final void onLoginFinished(boolean isNewUser) {
                handleLoginSuccess(isNewUser);
            }

            @Override
            public final void onLoginError(int errorCode) {
                handleLoginError(errorCode, profile.getEmail());
            }
        });
    }
}
