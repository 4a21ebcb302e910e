/*
 * Drives login and registration for one activity across email and password, Google, Facebook and
 * docomo, plus device-account single sign-on. Each start method checks connectivity, shows
 * progress and calls the provider or the Webservice. The server listener then stores user data,
 * reports tracking and APM events, and hands a credential to the smart lock helper, whose callback
 * routes either to registration handling or to the post-login queue. The queued PostLoginAction
 * objects are drained one at a time through this class's PostLoginActionCallback methods; once the
 * queue is empty, the post-login flow starts and the activity finishes. The hosting activity must
 * forward onActivityResult, onSaveInstanceState and permission grants here, because Facebook,
 * Google, smart lock, docomo, registration and account-picker results all arrive through them.
 */
package com.dradatro.android.common.util.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;
import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.auth.api.credentials.Credential;
import com.dradatro.android.common.AppStartConfiguration;
import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.R;
import com.dradatro.android.common.appmonitoring.APMUtils;
import com.dradatro.android.common.appmonitoring.EventDescription;
import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.common.gplus.GoogleApp;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.sharing.provider.Facebook;
import com.dradatro.android.common.sso.SmartLockHelper;
import com.dradatro.android.common.sso.SsoUtil;
import com.dradatro.android.common.sso.ui.SsoMultiUserActivity;
import com.dradatro.android.common.ui.activities.DocomoAuthActivity;
import com.dradatro.android.common.ui.activities.RegistrationActivity;
import com.dradatro.android.common.ui.util.PostLoginFlowHelper;
import com.dradatro.android.common.ui.util.RegistrationHelper;
import com.dradatro.android.common.util.CommonConstants;
import com.dradatro.android.common.util.CommonUtils;
import com.dradatro.android.common.util.StringUtil;
import com.dradatro.android.common.util.net.LoginV2NetworkListener;
import com.dradatro.android.common.util.net.WebserviceDataWrapper;
import com.dradatro.android.common.util.permission.PermissionHelper;
import com.dradatro.android.common.util.tracking.CommonTrackingHelper;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.User;
import com.dradatro.android.user.UserHelper;
import com.dradatro.android.user.model.DeviceAccountHandler;
import com.dradatro.android.util.NetworkUtil;
import com.dradatro.android.webservice.Webservice;
import com.dradatro.android.webservice.callbacks.NetworkListener;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Acts as the callback for both post-login actions and smart lock, so both feed back into
 * onActionSuccess or onSmartLockCredentialSavedPostLogin. Each instance is bound to one activity,
 * and every UI call goes through that activity.
 */
public class LoginRegistrationHelper implements PostLoginActionCallback, SmartLockHelper.SmartLockCallbacks {
    private static final String TAG = "SSO DAAM";
    /**
     * Bundle keys for the two flags that must survive activity recreation, so a pending Facebook
     * or smart lock result is still routed correctly afterwards.
     */
    private static final String KEY_IS_FACEBOOK_LOGIN_RUNNING = "keyIsFacebookLoginRunning";
    private static final String KEY_SMART_LOCK_IS_RESOLVING = "smartLockIsResolving";
    /**
     * Compared case-insensitively with the conflicting user's connected providers to decide
     * whether the conflict dialog offers Facebook sign-in.
     */
    public static final String PROVIDER_FACEBOOK = "facebook";

    /**
     * Formatted with the Facebook user id to build the 800 by 800 avatar address that
     * registerWithFacebook downloads before registering.
     */
    private static final String FB_USER_IMAGE_URL = "https://graph.facebook.com/%s/picture?width=800&height=800";
    /**
     * Sent as the lastScreenShown extra and passed to every login and registration tracking call
     * until setLastShownBenefitsScreen replaces it.
     */
    public static final String LAST_SHOWN_BENEFITS_SCREEN_DEFAULT = "0.direct_login";
    /**
     * Request code for the multi-account picker; onActivityResult runs the post-login queue for it
     * whatever the result code.
     */
    public static final int MERGE_USER_REQUEST_CODE = 362;
    /**
     * Shared by every RegistrationActivity launch here (new registration, update-only and Facebook
     * missing data); only RESULT_OK continues to the post-login flow.
     */
    private static final int REGISTER_REQUEST = 0;
    /**
     * FIFO of actions run after a successful login, one at a time. Polling removes each action, so
     * a drained queue stays empty and a later login on the same instance goes straight to the
     * post-login flow.
     */
    private Queue<PostLoginAction> postLoginActions;
    private Callbacks callbacks;
    private GoogleApp googleApp;
    private User user;
    private String lastShownBenefitsScreen = LAST_SHOWN_BENEFITS_SCREEN_DEFAULT;
    private boolean isFacebookLoginRunning;
    /**
     * Terms-accepted value captured in the constructor and refreshed only when a Google token
     * arrives. Its negation is reported as the first-login flag for email, docomo and Google
     * logins.
     */
    private boolean agbAccepted;
    private FacebookRegistrationMissingDataCallbacks facebookRegistrationMissingDataCallbacks;
    private SmartLockHelper smartLockHelper;
    private OnReportListener onReportListener;
    /**
     * Set once a server login succeeds or an automatic login starts; while true, syncUIState
     * leaves the UI untouched instead of starting another login.
     */
    private boolean loginOngoing;

    /**
     * Passed to PostLoginFlowHelper.start from startPostLoginFlowHelper; tryLogin passes true
     * regardless of this value.
     */
    private boolean startMainActivityAfterLogin = true;
    private boolean useNewRegistrationForm = false;

    private Activity activity;

    /**
     * Always the first queued action. It refreshes the user from the server, and a failed refresh
     * calls onActionErrorContinue, so the login proceeds either way.
     */
    private PostLoginAction usersMeAction = new PostLoginAction() {
        @Override
        public void run(final PostLoginActionCallback callback) {
            new UserHelper().updateUser(activity, new UserHelper.Callback() {
                @Override
                public void onUserUpdated(boolean success) {
                    // Without a callback the queue would stop here; onActionSuccess always passes
                    // this helper.
                    if (callback != null) {
                        if (success) {
                            callback.onActionSuccess();
                        } else {
                            callback.onActionErrorContinue();
                        }
                    }
                }
            });
        }
    };

    /**
     * Captures the current User and its terms flag, and creates the Google and smart lock helpers
     * bound to this activity. It queues usersMeAction last, so actions added afterwards run after
     * it.
     */
    public LoginRegistrationHelper(AppCompatActivity activity, Callbacks callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
        postLoginActions = new LinkedBlockingQueue<>();
        this.user = User.get();
        this.agbAccepted = user.agbAccepted.get();
        googleApp = new GoogleApp(activity);
        smartLockHelper = new SmartLockHelper(activity, this);

        //forward this activity to the permission helper
        ApplicationStatus.getInstance().getProjectConfiguration().getPermissionHelper().onRequesterRecreated(4, activity);

        addPostLoginAction(usersMeAction);
    }

    /**
     * Restores the saved flags only after the regular setup, so smartLockHelper already exists
     * when its resolving state is set.
     */
    public LoginRegistrationHelper(AppCompatActivity activity,
                                   Callbacks callbacksForUi,
                                   Bundle savedInstanceState) {
        this(activity, callbacksForUi);
        onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Appends to the end of the queue; an action added after the queue has drained runs only on
     * the next onActionSuccess.
     */
    public void addPostLoginAction(PostLoginAction postLoginAction) {
        postLoginActions.add(postLoginAction);
    }

    public User getUser() {
        return user;
    }

    /**
     * UI hooks for the hosting screen. Methods reached through this class's UI-thread wrappers are
     * dropped once the activity is finishing, while initUI and showUIState are called directly on
     * the caller's thread.
     */
    public interface Callbacks {
        void showProgress();

        void hideProgress();

        void showMessage(String text);

        void onPasswordResetDone();

        void showDradatroLogin(String email);

        void showUIState(boolean showWelcomeDialog);

        void showSmartLockProgress();

        void hideSmartLockProgress();

        void initUI();
    }

    public void setLastShownBenefitsScreen(String lastShownBenefitsScreen) {
        this.lastShownBenefitsScreen = lastShownBenefitsScreen;
    }

    public void setStartMainActivityAfterLogin(boolean startMainActivityAfterLogin) {
        this.startMainActivityAfterLogin = startMainActivityAfterLogin;
    }

    public void setUseNewRegistrationForm(boolean useNewRegistrationForm) {
        this.useNewRegistrationForm = useNewRegistrationForm;
    }

    public void setOnReportListener(OnReportListener onReportListener) {
        this.onReportListener = onReportListener;
    }

    public void setFacebookRegistrationMissingDataCallbacks(FacebookRegistrationMissingDataCallbacks facebookRegistrationMissingDataCallbacks) {
        this.facebookRegistrationMissingDataCallbacks = facebookRegistrationMissingDataCallbacks;
    }

    /**
     * Receives each login and registration report after it has gone to the common tracker.
     */
    public interface OnReportListener {
        void reportLogin(int loginTypeId, boolean dradatroAppAvailable, boolean firstLogin);

        void reportRegistration(int loginTypeId);
    }

    /**
     * When set, receives a Facebook registration request that lacks an email or birthday, instead
     * of RegistrationActivity being opened for it.
     */
    public interface FacebookRegistrationMissingDataCallbacks {
        void onFacebookRegistrationSucceededWithMissingData(RegisterUserRequest facebookRequest, String avatarUrl);
    }

    /**
     * getSmartLockHelper cannot be null here, because the constructor creates it and nothing
     * reassigns it.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean(KEY_IS_FACEBOOK_LOGIN_RUNNING, isFacebookLoginRunning);
        savedInstanceState.putBoolean(KEY_SMART_LOCK_IS_RESOLVING, getSmartLockHelper().isResolving());
    }

    /**
     * A null bundle, as on first creation, leaves both flags at their current values.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isFacebookLoginRunning = savedInstanceState.getBoolean(KEY_IS_FACEBOOK_LOGIN_RUNNING);
            getSmartLockHelper().setIsResolving(savedInstanceState.getBoolean(KEY_SMART_LOCK_IS_RESOLVING, false));
        }
    }

    /**
     * Checks the network first, then permission id 4. Without the permission it requests it and
     * the login resumes in onPermissionGranted, so progress appears only once googleApp.connect
     * starts. This method is also re-entered after a server 401.
     */
    @Override
    public void startGoogleLogin() {
        // Any explicit login marks the welcome tour as seen, which both
        // tryAutoLoginWithDeviceAccountIfPossible and syncUIState require before logging in
        // automatically.
        setHasSeenWelcomeTour();
        PermissionHelper permissionHelper = ApplicationStatus.getInstance().getProjectConfiguration().getPermissionHelper();
        boolean hasGoogleAccountPermission = permissionHelper.isPermissionGranted(activity, 4);

        if (NetworkUtil.isInternetConnectionAvailable(activity)) {
            if (!hasGoogleAccountPermission) {
                permissionHelper.requestPermission(activity, 4, true);
            } else {
                showProgress();
                googleApp.connect(googleLoginListener);
            }
        } else {
            showMessage(activity.getString(R.string.no_network));
        }
    }

    /**
     * The flag is set first so that the next onActivityResult goes to the Facebook SDK. The flow
     * then continues in facebookStatusListener, fbMeResponseListener and
     * loginOrRegisterFacebookUser.
     */
    @Override
    public void startFacebookLogin() {
        setHasSeenWelcomeTour();
        isFacebookLoginRunning = true;
        if (NetworkUtil.isInternetConnectionAvailable(activity)) {
            showProgress();
            Facebook.get(activity).authorize(activity, facebookStatusListener);
        } else {
            showMessage(activity.getString(R.string.no_network));
        }
    }

    /**
     * Opens DocomoAuthActivity with request code 101; onActivityResult handles its result and
     * calls performDocomoLogin on success.
     */
    @Override
    public void startDocomoLogin() {
        setHasSeenWelcomeTour();
        if (NetworkUtil.isInternetConnectionAvailable(activity)) {
            showProgress();

            // Older releases need a CookieSyncManager instance before CookieManager is used; all
            // cookies are then removed so the web sign-in starts with an empty cookie store.
            if (Build.VERSION.SDK_INT <= 18) {
                CookieSyncManager.createInstance(activity);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();

            Intent i = new Intent(activity, DocomoAuthActivity.class);
            activity.startActivityForResult(i, 101);
        } else {
            showMessage(activity.getString(R.string.no_network));
        }
    }

    /**
     * Only checks the network and shows progress before performDradatroLogin does the work; unlike
     * the other start methods, it does not mark the welcome tour as seen.
     */
    @Override
    public void startDradatroLogin(final String email, final String password) {
        if (NetworkUtil.isInternetConnectionAvailable(activity)) {
            showProgress();
            performDradatroLogin(email, password);
        } else {
            showMessage(activity.getString(R.string.no_network));
        }
    }

    /**
     * When no active device account exists, it returns false after only marking the tour seen.
     * Otherwise it logs in with that account, refreshes the project UI and starts the post-login
     * queue.
     */
    public boolean startDeviceAccountLogin(boolean showWelcomeUserMessage) {
        setHasSeenWelcomeTour();
        boolean deviceAccountLoginHappened = false;

        if (DeviceAccountHandler.getInstance(activity).hasActiveDeviceAccount()) {
            DeviceAccountHandler.getInstance(activity).loginUsingActiveDeviceAccount(showWelcomeUserMessage);

            ApplicationStatus.getInstance().getProjectConfiguration().updateUi(activity.getApplicationContext());
            deviceAccountLoginHappened = true;

            showProgressAndDoPostLogin();
        }

        return deviceAccountLoginHappened;
    }

    /**
     * Starts a device account login if possible or tries to fix the sso state and hereby trigger login.
     *
     * @param showWelcomeUserMessage
     * @return true if a login was triggered and I will trigger post login actions even if that can be a delayed.
     */
    public boolean startDeviceAccountLoginAndEnsureValidSSOState(boolean showWelcomeUserMessage) {
        // Equivalent to an or: the device account login is tried only when the automatic path did
        // not already trigger a login.
        return tryAutoLoginWithDeviceAccountIfPossible() ? true : startDeviceAccountLogin(showWelcomeUserMessage);
    }

    /**
     * Progress is shown before the queue drains, so the screen stays busy while the post-login
     * actions run.
     */
    private void showProgressAndDoPostLogin() {
        showProgress();
        onPostLogin();
    }

    /**
     * Any webservice error, whatever its cause, is shown as the email-not-found message; only
     * success calls onPasswordResetDone.
     */
    public void resetPassword(final String email) {
        if (!NetworkUtil.isInternetConnectionAvailable(activity)) {
            showMessage(activity.getString(R.string.no_network));
        } else {
            showProgress();
            Webservice.resetPassword(WebserviceDataWrapper.getResetPasswordHelper(email), new NetworkListener() {
                @Override
                public void onSuccess(int request, Object response) {
                    hideProgress();
                    showMessage(activity.getString(R.string.forgot_password_email_successful));
                    onPasswordResetDone();
                }

                @Override
                public void onError(int request, Exception error, String data) {
                    hideProgress();
                    showMessage(activity.getString(R.string.forgot_password_email_not_found));
                }
            });
        }
    }

    /**
     * The result of a new registration returns as REGISTER_REQUEST in onActivityResult; the extras
     * pass the last benefits screen and the form version.
     */
    public void startRegistration() {
        if (NetworkUtil.isInternetConnectionAvailable(activity)) {
            Intent i = new Intent(activity, RegistrationActivity.class);
            i.putExtra("lastScreenShown", lastShownBenefitsScreen);
            i.putExtra("useNewVersion", useNewRegistrationForm);
            activity.startActivityForResult(i, REGISTER_REQUEST);
        } else {
            showMessage(activity.getString(R.string.no_network));
        }
    }

    /**
     * Refreshes the user without a callback only while isFirstViewAfterLogin is false.
     * onPostLoginActions sets it true first, so the refresh is skipped after the queue, while the
     * registration paths may still trigger it. The activity finishes right after the flow starts.
     */
    public void startPostLoginFlowHelper() {
        if (!Settings.getCommonSettings().isFirstViewAfterLogin.get()) {
            UserHelper uh = new UserHelper();
            uh.updateUser(activity, null);
        }

        PostLoginFlowHelper loginFlowHelper = new PostLoginFlowHelper(activity);
        loginFlowHelper.start(startMainActivityAfterLogin);

        activity.finish();
    }

    /**
     * Called by smart lock, and directly by the Facebook paths when there is no email to save. It
     * clears the expired-login flag and marks the user logged in. NEW_USER_LOGIN then goes to
     * registration handling, REGISTRATION returns RESULT_OK and finishes, and any other type
     * drains the post-login queue.
     */
    @Override
    public void onSmartLockCredentialSavedPostLogin(SmartLockHelper.PostLoginType postLoginType) {
        DeviceAccountHandler.getInstance(activity).setIsLoginExpired(false);
        user.onUserLoggedIn();
        if (postLoginType == SmartLockHelper.PostLoginType.NEW_USER_LOGIN) {
            onRegistrationSucceeded();
        } else if (postLoginType == SmartLockHelper.PostLoginType.REGISTRATION) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            onPostLogin();
        }
    }

    /**
     * Starts draining the queue by treating the start as a completed step.
     */
    private void onPostLogin() {
        onActionSuccess();
    }

    /**
     * Runs once the queue is empty. Setting isFirstViewAfterLogin before the flow helper starts
     * makes startPostLoginFlowHelper skip its own user refresh.
     */
    private void onPostLoginActions() {
        Settings.getCommonSettings().isFirstViewAfterLogin.set(true);
        startPostLoginFlowHelper();
    }

    /**
     * Halts the queue: the remaining actions stay queued without running, progress is hidden and
     * the cause is shown.
     */
    @Override
    public void onActionErrorStop(String cause) {
        hideProgress();
        showMessage(cause);
    }

    /**
     * A non-fatal failure advances to the next action exactly as a success does.
     */
    @Override
    public void onActionErrorContinue() {
        onActionSuccess();
    }

    /**
     * Each action receives this helper and must call one of the three callback methods to
     * continue. Polling means each action runs at most once. Example: with usersMeAction and one
     * added action A, the calls are usersMeAction, then A, then onPostLoginActions.
     */
    @Override
    public void onActionSuccess() {
        if (!postLoginActions.isEmpty()) {
            PostLoginAction action = postLoginActions.poll();
            action.run(LoginRegistrationHelper.this);
        } else {
            onPostLoginActions();
        }
    }

    /**
     * Reports the registration. If user-data addition fragments are configured, it goes on to the
     * post-login flow. With none (a null or empty list) it opens RegistrationActivity in
     * update-only mode and waits for its REGISTER_REQUEST result. The post-login queue is not run
     * on this path.
     */
    private void onRegistrationSucceeded() {
        reportRegistration(user.loginType.get());

        AppStartConfiguration appStartConfiguration = ApplicationStatus.getInstance().getProjectConfiguration().getAppStartConfiguration();
        if (appStartConfiguration.getUserDataAdditionsFragmentClassNames() != null && appStartConfiguration.getUserDataAdditionsFragmentClassNames().size() != 0) {
            startPostLoginFlowHelper();
        } else {
            startRegistrationActivityForUpdate();
            hideProgress();
        }
    }

    /**
     * Callers pass firstLogin as the negation of a terms-accepted flag, not the server's
     * firstLogin value.
     */
    protected void reportLogin(int loginTypeId, boolean dradatroAppAvailable, boolean firstLogin) {
        CommonTrackingHelper.getTracker().reportLogin(activity, loginTypeId, dradatroAppAvailable, lastShownBenefitsScreen, firstLogin);

        if (onReportListener != null) {
            onReportListener.reportLogin(loginTypeId, dradatroAppAvailable, firstLogin);
        }
    }

    protected void reportRegistration(int loginTypeId) {
        CommonTrackingHelper.getTracker().reportRegistration(activity, loginTypeId, lastShownBenefitsScreen);

        if (onReportListener != null) {
            onReportListener.reportRegistration(loginTypeId);
        }
    }

    /**
     * Reuses REGISTER_REQUEST, so its RESULT_OK continues to the post-login flow just as a new
     * registration does.
     */
    private void startRegistrationActivityForUpdate() {
        Intent i = new Intent(activity, RegistrationActivity.class);
        i.putExtra("updateOnly", true);
        i.putExtra("lastScreenShown", lastShownBenefitsScreen);
        i.putExtra("useNewVersion", useNewRegistrationForm);
        activity.startActivityForResult(i, REGISTER_REQUEST);
    }

    /**
     * Used when the Facebook profile lacks an email or birthday; passes the partly filled request
     * and the downloaded avatar path, which may be null.
     */
    private void startRegistrationActivityForFacebookUserData(RegisterUserRequest facebookRequest, String avatarUrl) {
        Intent i = new Intent(activity, RegistrationActivity.class);
        i.putExtra("lastScreenShown", lastShownBenefitsScreen);
        i.putExtra("facebookRequest", facebookRequest);
        i.putExtra("avatarUrl", avatarUrl);
        i.putExtra("useNewVersion", useNewRegistrationForm);
        activity.startActivityForResult(i, REGISTER_REQUEST);
    }

    /**
     * Logs out of Facebook first, then logs in with email and password. On success it stores the
     * email, reports the login and saves the password credential. The type passed to smart lock is
     * LOGIN even on a first login, while the APM metric distinguishes registration from login.
     */
    private void performDradatroLogin(final String email, final String password) {
        Facebook.get(activity).logout();
        NetworkListener networkListener = new LoginV2NetworkListener(Webservice.LoginV2Provider.Dradatro, activity) {
            @Override
            public void onSuccess(LoginV2Response response) {
                user.email.set(email);
            }

            @Override
            public void onPostSuccess(boolean firstLogin) {
                reportLogin(user.loginType.get(), false, !agbAccepted);
                loginOngoing = true;
                smartLockHelper.saveCredentialAndStartPostLogin(new Credential.Builder(email).setPassword(password), SmartLockHelper.PostLoginType.LOGIN);

                if (firstLogin) {
                    reportSuccessToAPM("registration");
                } else {
                    reportSuccessToAPM("login");
                }
            }

            @Override
            public void onError(int title, int message, int errorCode, LoginV2Response response) {
                hideProgress();
                // A 403 message takes the email as a format argument; other messages are used as
                // they are.
                if (errorCode == 403) {
                    showMessage(activity.getString(message, email));
                } else {
                    showMessage(activity.getString(message));
                }
                reportLoginError(errorCode, "dradatro");
            }
        };
        Webservice.login(
                WebserviceDataWrapper.getLoginHelper(email, password),
                null,
                networkListener
        );
    }

    /**
     * A missing profile or an empty token shows the docomo unreachable dialog without calling the
     * server. The login itself uses the docomo id and the refresh token; the access token is only
     * checked for presence.
     */
    private void performDocomoLogin(final DocomoAuthActivity.DocomoUserProfile docomoProfile, final String accessToken, final String refreshToken) {
        if (docomoProfile == null || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) {
            showDocomoError();
            hideProgress();
        } else {
            showProgress();

            Webservice.loginV2(Webservice.LoginV2Provider.Docomo,
                    WebserviceDataWrapper.getLoginV2Helper(
                            activity,
                            docomoProfile.getDocomoId(),
                            refreshToken
                    ),
                    new LoginV2NetworkListener(
                            Webservice.LoginV2Provider.Docomo,
                            activity
                    ) {
                        @Override
                        public void onSuccess(LoginV2Response response) {
                            // Copies the server's user id and record and the docomo email into the
                            // local user.
                            user.id.set(Long.valueOf(response.getMe().getId().longValue()));
                            user.isDocomoConnected.set(true);
                            user.docomoEmail.set(docomoProfile.getEmail());
                            new UserHelper().setUserData(activity, response.getMe());
                        }

                        @Override
                        public void onPostSuccess(boolean firstLogin) {
                            // Stores the refresh token on the device account under its key before
                            // the credential goes to smart lock.
                            DeviceAccountHandler.getInstance(activity).update("docomo_refresh_token", refreshToken);
                            reportLogin(user.loginType.get(), false, !agbAccepted);
                            loginOngoing = true;
                            // A first login is passed as NEW_USER_LOGIN, which
                            // onSmartLockCredentialSavedPostLogin sends to registration handling
                            // instead of the queue.
                            SmartLockHelper.PostLoginType postLoginType = SmartLockHelper.PostLoginType.LOGIN;
                            if (firstLogin) {
                                postLoginType = SmartLockHelper.PostLoginType.NEW_USER_LOGIN;
                                reportSuccessToAPM("registration");
                            } else {
                                reportSuccessToAPM("login");
                            }
                            smartLockHelper.saveCredentialAndStartPostLogin(new Credential.Builder(docomoProfile.getEmail()).setAccountType("https://www.nttdocomo.co.jp"), postLoginType);
                        }

                        @Override
                        public void onError(int title, int message, int errorCode, LoginV2Response response) {
                            reportLoginError(errorCode, "docomo");
                            // A 401 restarts the whole docomo sign-in with cookies cleared and
                            // progress shown again. A 403 records a conflict and, when the server
                            // named the conflicting user, offers that user's sign-in. Any other
                            // code shows the server's title and message.
                            if (errorCode == 401) {
                                startDocomoLogin();
                            } else if (errorCode == 403) {
                                hideProgress();
                                CommonTrackingHelper.getTracker().reportLoginConflict(activity, 5);
                                if (response != null && response.getConflictingUser() != null) {
                                    if (docomoProfile != null) {
                                        showConflictingUserDialogOnUiThread(activity.getString(title), activity.getString(message, docomoProfile.getEmail()), docomoProfile.getEmail(), response.getConflictingUser().getConnectedProviders());
                                    }
                                }
                            } else {
                                hideProgress();
                                showDialogOnUiThread(activity.getString(title), activity.getString(message));
                            }
                        }
                    });
        }
    }

    /**
     * Every result goes to Google and smart lock, but goes to the Facebook SDK only while a
     * Facebook login is pending, and that flag clears after one result. The switch then handles
     * the picker, registration and docomo codes and ignores all others.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isFacebookLoginRunning) {
            Facebook.get(activity).onActivityResult(activity, requestCode, resultCode, data);
            isFacebookLoginRunning = false;
        }

        if (googleApp != null) {
            googleApp.setGoogleListener(googleLoginListener);
            googleApp.onActivityResult(requestCode, resultCode, data);
        }

        if (smartLockHelper != null) {
            smartLockHelper.onActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            // Any return from the account picker, including a cancel, runs the post-login queue.
            case MERGE_USER_REQUEST_CODE:
                showProgressAndDoPostLogin();
                break;
            case REGISTER_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    startPostLoginFlowHelper();
                }
                break;
            // The request code startDocomoLogin uses.
            case 101:
                // docomo auth result codes: 1 = success, 2 = error, 3 = canceled
                if (resultCode == 2) {
                    hideProgress();
                    // The error code is read only for the APM event; -1 is recorded when the extra
                    // is absent.
                    int statusCode = data.getIntExtra("errorCode", -1);
                    data.getStringExtra("errorMessage");
                    showDocomoError();

                    reportFailureToAPM("docomo_connect", "user_docomo_connect_error", new EventDescription("rt_user_connect_error_code", statusCode));
                } else if (resultCode == 1) {
                    // Result 1 carries the profile and both tokens; performDocomoLogin rejects the
                    // result if any of them is missing.
                    DocomoAuthActivity.DocomoUserProfile docomoProfile = (DocomoAuthActivity.DocomoUserProfile) data.getSerializableExtra("docomoProfile");
                    String accessToken = data.getStringExtra("accessToken");
                    String refreshToken = data.getStringExtra("refreshToken");

                    reportSuccessToAPM("docomo_connect");

                    performDocomoLogin(docomoProfile, accessToken, refreshToken);
                } else if (resultCode == 3) {
                    hideProgress();
                }
                break;
        }
    }

    /**
     * The id is not checked; the Google flow restarts from the top, now finds the permission
     * granted and connects.
     */
    public void onPermissionGranted(int permissionRequestId) {
        //the only permission requested here is the one for the Google login
        startGoogleLogin();
    }

    /**
     * A successful authorization only fetches the profile; the server is contacted after
     * fbMeResponseListener receives it. A canceled login just hides progress, while other failures
     * are also reported to APM.
     */
    private final FacebookLoginListener facebookStatusListener = new FacebookLoginListener() {
        @Override
        public void onLoginSucceeded(String token, long tokenExpiredTimestamp) {
            Facebook.get(activity).requestMe(fbMeResponseListener);
        }

        @Override
        public void onLoginFailed(boolean canceled, Exception e) {
            hideProgress();

            if (!canceled) {
                reportFailureToAPM("facebook_connect", "user_facebook_connect_error", e);
            }
        }
    };

    /**
     * A null, empty or pattern-failing email is reported as an APM event, but the flow continues
     * anyway. A missing email later leads to the missing-data registration path and skips the
     * credential save.
     */
    private final FacebookApp.MeResponseListener fbMeResponseListener = new FacebookApp.MeResponseListener() {
        @Override
        public void onSuccess(FacebookMeResponse facebookMeResponse) {
            String email = facebookMeResponse.getEmail();

            if (email == null) {
                APMUtils.reportEvent("login_facebook_email_invalid", new EventDescription("rt_login_fb_email_invalid_reason", "null"));
            } else if (email.equals("")) {
                APMUtils.reportEvent("login_facebook_email_invalid", new EventDescription("rt_login_fb_email_invalid_reason", "empty"));
            } else if (!CommonConstants.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                APMUtils.reportEvent("login_facebook_email_invalid", new EventDescription("rt_login_fb_email_invalid_reason", "invalid"));
            }

            loginOrRegisterFacebookUser(facebookMeResponse);
            reportSuccessToAPM("facebook_connect");
        }

        @Override
        public void onError(int errorCode) {
            hideProgress();
            reportFailureToAPM("facebook_connect", "user_facebook_connect_error", new EventDescription("rt_user_connect_error_code", errorCode));
        }
    };

    /**
     * Looks the user up by Facebook id only. A response with exists set to true logs in; a null
     * response, a null flag or false registers. A network error only hides progress.
     */
    private void loginOrRegisterFacebookUser(final FacebookMeResponse facebookMeResponse) {
        Webservice.checkUserExists(WebserviceDataWrapper.getUserExistsHelper(null, facebookMeResponse.getId()), new NetworkListener() {
            @Override
            public void onSuccess(int request, Object response) {
                CheckUserExistResponse r = (CheckUserExistResponse) response;
                if ((r != null) && (r.getExists() != null) && (r.getExists())) {
                    loginWithFacebook(facebookMeResponse);
                } else {
                    registerWithFacebook(facebookMeResponse);
                }
            }

            @Override
            public void onError(int request, Exception error, String data) {
                hideProgress();
            }
        });
    }

    /**
     * Logs in with the Facebook token alone. Without an email there is nothing to save to smart
     * lock, so onSmartLockCredentialSavedPostLogin is called directly with LOGIN.
     */
    private void loginWithFacebook(final FacebookMeResponse facebookMeResponse) {
        Logger.d(TAG, "loginWithFacebook called!");
        NetworkListener networkListener = new LoginV2NetworkListener(Webservice.LoginV2Provider.Facebook, activity) {
            @Override
            public void onSuccess(LoginV2Response response) {
                user.email.set(facebookMeResponse.getEmail());
            }

            @Override
            public void onPostSuccess(boolean firstLogin) {
                // Unlike the other providers, this reads the terms flag from the user at this
                // point instead of using the snapshot field.
                reportLogin(user.loginType.get(), false, !user.agbAccepted.get());
                loginOngoing = true;

                if (TextUtils.isEmpty(facebookMeResponse.getEmail())) {
                    onSmartLockCredentialSavedPostLogin(SmartLockHelper.PostLoginType.LOGIN);
                } else {
                    smartLockHelper.saveCredentialAndStartPostLogin(new Credential.Builder(facebookMeResponse.getEmail()).setAccountType("https://www.facebook.com"), SmartLockHelper.PostLoginType.LOGIN);
                }

                reportSuccessToAPM("login");
            }

            @Override
            public void onError(int title, int message, int errorCode, LoginV2Response response) {
                hideProgress();
                // A 403 here shows a plain dialog with the email in the message instead of the
                // conflict dialog, and it is not reported as a login error.
                if (errorCode == 403) {
                    showDialogOnUiThread(activity.getString(title), activity.getString(message, facebookMeResponse.getEmail()));
                } else {
                    showDialogOnUiThread(activity.getString(title), activity.getString(message));
                    reportLoginError(errorCode, "facebook");
                }
            }
        };
        Webservice.login(
                null,
                WebserviceDataWrapper.getFbLoginHelper(Facebook.get(activity).getToken()),
                networkListener
        );
    }

    /**
     * Builds a RegisterUserRequest from the Facebook profile and device settings, downloads the
     * avatar, and only then continues in registerWithFacebookAndImage. A null response just hides
     * progress.
     */
    private void registerWithFacebook(final FacebookMeResponse response) {
        Logger.d(TAG, "LRH registerWithFacebook called!");
        final RegisterUserRequest request = new RegisterUserRequest();
        String sex = "";
        if (response == null) {
            hideProgress();
            return;
        } else {
            // male maps to M and female to F; any other non-null gender keeps the empty string.
            if (response.getGender() != null) {
                if (response.getGender().equals("male")) {
                    sex = "M";
                } else if (response.getGender().equals("female")) {
                    sex = "F";
                }
            } else {
                sex = "M";
            }

            String countryCode = CommonUtils.getDeviceCountryCode(activity);

            final UserData userData = new UserData();
            userData.setFirstName(response.getFirstName());
            userData.setLastName(response.getLastName());
            userData.setGender(sex);

            if (response.getBirthday() != null) {
                // Adds the default zone's offset at that instant to the birthday millis. Example:
                // in a zone one hour ahead of UTC, millis m becomes m + 3600000.
                long gmtAdd = TimeZone.getDefault().getOffset(response.getBirthday().getTimeInMillis());
                long birthday = response.getBirthday().getTimeInMillis() + gmtAdd;
                userData.setBirthday(birthday);
            }

            userData.setLocale(Locale.getDefault().toString());

            userData.setCountryCode(countryCode);
            // Unit 0 for countries that isMetricCountry accepts, 1 for all others, based on the
            // device country code.
            userData.setUnit((byte) (RegistrationActivity.isMetricCountry(countryCode) ? 0 : 1));
            // A Facebook registration always sends terms as not accepted.
            userData.setAgbAccepted(false);

            String timezone = TimeZone.getDefault().getID();
            userData.setTimeZone(timezone);

            // Token type and access token are set only for a non-null, non-empty Facebook token.
            if (Facebook.get(activity).getToken() != null && !Facebook.get(activity).getToken().equals("")) {
                request.setTokenType("OAuth2.0");
                request.setAccessToken(Facebook.get(activity).getToken());
            }

            request.setUserData(userData);

            final RegistrationHelper rh = new RegistrationHelper(activity);
            // Fires only after rh.register, which runs only when both email and birthday are
            // present. On success the Facebook email is saved to smart lock as NEW_USER_LOGIN,
            // which leads to registration handling.
            rh.setListener(new RegistrationHelper.RegistrationListener() {
                @Override
                public void onRegistrationSucceeded() {
                    loginOngoing = true;
                    if (TextUtils.isEmpty(response.getEmail())) {
                        onSmartLockCredentialSavedPostLogin(SmartLockHelper.PostLoginType.NEW_USER_LOGIN);
                    } else {
                        smartLockHelper.saveCredentialAndStartPostLogin(new Credential.Builder(response.getEmail()).setAccountType("https://www.facebook.com"), SmartLockHelper.PostLoginType.NEW_USER_LOGIN);
                    }
                    reportSuccessToAPM("registration");
                }

                @Override
                public void onRegistrationError(int status) {
                    hideProgress();
                    reportRegistrationError(status, "facebook");
                }
            });

            final String avatarImageUrl = String.format(FB_USER_IMAGE_URL, response.getId());

            // The Glide download is posted to the UI thread; if the activity is already finishing,
            // no download starts.
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(activity.getApplicationContext())
                                .load(avatarImageUrl)
                                .downloadOnly(new SimpleTarget<File>() {
                                    @Override
                                    public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                        // Both download outcomes continue the registration, so a
                                        // failed image never blocks it and only means a null
                                        // avatar path.
                                        registerWithFacebookAndImage(response, rh, request, resource.getAbsolutePath());
                                    }

                                    @Override
                                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                        registerWithFacebookAndImage(response, rh, request, null);
                                    }
                                });
                    }
                });
            }
        }
    }

    /**
     * Splits on completeness. If the email or birthday is missing, it hides progress and hands
     * over the partial request with whatever exists, to the callbacks or else to
     * RegistrationActivity. With both present it attaches the avatar path, which may be null, and
     * the email, then registers directly.
     */
    private void registerWithFacebookAndImage(FacebookMeResponse facebookResponse, RegistrationHelper rh, RegisterUserRequest request, String avatarUrl) {
        Logger.d(TAG, "LRH registerWithFacebookAndImage called");
        if (TextUtils.isEmpty(facebookResponse.getEmail()) || facebookResponse.getBirthday() == null) {
            hideProgress();

            if (!TextUtils.isEmpty(facebookResponse.getEmail())) {
                request.setEmail(facebookResponse.getEmail());
            }
            if (facebookResponse.getBirthday() != null) {
                // Reached only when the email is missing, since this branch requires at least one
                // of the two to be absent.
                request.getUserData().setBirthday(facebookResponse.getBirthday().getTimeInMillis());
            }

            if (facebookRegistrationMissingDataCallbacks != null) {
                facebookRegistrationMissingDataCallbacks.onFacebookRegistrationSucceededWithMissingData(request, avatarUrl);
            } else {
                startRegistrationActivityForFacebookUserData(request, avatarUrl);
            }
        } else {
            rh.setAvatarFilePath(avatarUrl);
            request.setEmail(facebookResponse.getEmail());
            rh.setRegisterUserRequest(request);
            rh.register();
        }
    }

    /**
     * Re-attached to googleApp before each result is forwarded in onActivityResult. A successful
     * connect only reports APM; the server login starts when the auth token arrives.
     */
    GoogleApp.GoogleLoginListener googleLoginListener = new GoogleApp.GoogleLoginListener() {
        @Override
        public void onConnected(String accountName, String googleUserId) {
            reportSuccessToAPM("google_connect");
        }

        @Override
        public void onAuthTokenRetrieved(final String accountName, String googleUserId, String authToken) {
            // Refreshes the terms snapshot before logging in, so the reported first-login flag
            // reflects the user at this moment.
            agbAccepted = user.agbAccepted.get();
            // The birthday goes to the server only when Google reports a full one; otherwise null
            // is sent.
            final String birthday = googleApp.hasFullBirthday() ? googleApp.getBirthday() : null;

            Webservice.loginV2(Webservice.LoginV2Provider.GooglePlus,
                    WebserviceDataWrapper.getLoginV2Helper(
                            activity,
                            googleUserId,
                            authToken,
                            birthday
                    ),
                    new LoginV2NetworkListener(
                            Webservice.LoginV2Provider.GooglePlus,
                            activity
                    ) {
                        @Override
                        public void onSuccess(LoginV2Response response) {
                            user.id.set(Long.valueOf(response.getMe().getId().longValue()));
                            user.email.set(accountName);
                            new UserHelper().setUserData(activity, response.getMe());
                            // A user without a stored birthday receives Google's, computed with
                            // the current year passed in. A null or empty avatar URL is filled
                            // from Google.
                            if (!user.hasBirthday.get() && googleApp.hasBirthday()) {
                                long birthdayMs = googleApp.getBirthday(GregorianCalendar.getInstance().get(Calendar.YEAR));
                                user.setBirthday(birthdayMs);
                            }
                            if (user.avatarUrl.get() == null || StringUtil.isNullOrEmpty(user.avatarUrl.get())) {
                                user.avatarUrl.set(googleApp.getAvatarUrl());
                            }
                        }

                        @Override
                        public void onPostSuccess(boolean firstLogin) {
                            reportLogin(user.loginType.get(), false, !agbAccepted);
                            loginOngoing = true;
                            // A first login is passed as NEW_USER_LOGIN, which sends it to
                            // registration handling instead of the queue.
                            SmartLockHelper.PostLoginType postLoginType = SmartLockHelper.PostLoginType.LOGIN;
                            if (firstLogin) {
                                postLoginType = SmartLockHelper.PostLoginType.NEW_USER_LOGIN;
                            }
                            smartLockHelper.saveCredentialAndStartPostLogin(new Credential.Builder(accountName).setAccountType("https://accounts.google.com"), postLoginType);
                            if (firstLogin) {
                                reportSuccessToAPM("registration");
                            } else {
                                reportSuccessToAPM("login");
                            }
                        }

                        @Override
                        public void onError(int title, int message, int errorCode, LoginV2Response response) {
                            // A 401 invalidates the cached token and starts the Google login
                            // again. A 403 shows the conflict dialog only when the server named a
                            // conflicting user and the account name is known. Every error code,
                            // including 401, is reported.
                            if (errorCode == 401) {
                                googleApp.invalidateToken();
                                startGoogleLogin();
                            } else if (errorCode == 403) {
                                hideProgress();
                                CommonTrackingHelper.getTracker().reportLoginConflict(activity, 3);
                                if (response != null && response.getConflictingUser() != null && accountName != null) {
                                    showConflictingUserDialogOnUiThread(activity.getString(title), activity.getString(message, accountName), accountName, response.getConflictingUser().getConnectedProviders());
                                }
                            } else {
                                hideProgress();
                                showDialogOnUiThread(activity.getString(title), activity.getString(message));
                            }
                            reportLoginError(errorCode, "google");
                        }
                    });
        }

        @Override
        public void onDisconnected() {
            hideProgress();
        }

        @Override
        public void onCanceled() {
            hideProgress();
        }

        @Override
        public void onError(Exception e) {
            hideProgress();
            // The exception message is shown to the user as it is.
            showMessage(e.getMessage());
            reportFailureToAPM("google_connect", "user_google_connect_error");
        }
    };

    private void showDocomoError() {
        showDialogOnUiThread(
                activity.getString(R.string.docomo_connect_error_docomo_unreachable_title),
                activity.getString(R.string.docomo_connect_error_docomo_unreachable_message));
    }

    /**
     * Posts to the UI thread and re-checks the activity there, since it may have begun finishing
     * between the post and the run.
     */
    private void showDialogOnUiThread(final String title, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    showDialog(title, message);
                }
            }
        });
    }

    /**
     * The OK button does nothing beyond dismissing the dialog.
     */
    private void showDialog(final String title, final String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    private void showConflictingUserDialogOnUiThread(final String title, final String message, final String email, final String[] connectedProviders) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    showConflictingUserDialog(title, message, email, connectedProviders);
                }
            }
        });
    }

    /**
     * Example: providers ["Facebook"] give the Facebook button, which restarts Facebook login.
     * ["facebook", "google"], ["google"] or an empty array give the login button, which opens the
     * email login prefilled with the conflicting email. Cancel only dismisses.
     */
    private void showConflictingUserDialog(final String title, final String message, final String email, final String[] connectedProviders) {
        int positiveButtonText = R.string.login;
        if ((connectedProviders.length == 1) && (connectedProviders[0].equalsIgnoreCase(PROVIDER_FACEBOOK))) {
            positiveButtonText = R.string.sign_in_with_facebook;
        }

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if ((connectedProviders.length == 1) && (connectedProviders[0].equalsIgnoreCase(PROVIDER_FACEBOOK))) {
                            startFacebookLogin();
                        } else {
                            showDradatroLogin(email);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * The smart lock mark is set before the callback check, so it applies even when the activity
     * is finishing. Each UI wrapper below posts to the UI thread and drops the call when
     * checkCanCallCallback fails at run time.
     */
    private void showProgress() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (smartLockHelper != null) {
                    smartLockHelper.setHasLoginProcessBeenTriggered(true);
                }

                if (checkCanCallCallback()) {
                    callbacks.showProgress();
                }
            }
        });
    }

    private void hideProgress() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (checkCanCallCallback()) {
                    callbacks.hideProgress();
                }
            }
        });
    }

    @Override
    public void showSmartLockProgress() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (checkCanCallCallback()) {
                    callbacks.showSmartLockProgress();
                }
            }
        });
    }

    @Override
    public void hideSmartLockProgress() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (checkCanCallCallback()) {
                    callbacks.hideSmartLockProgress();
                }
            }
        });
    }

    /**
     * As an interface override, external callers get the same UI-thread path and finishing check.
     */
    @Override
    public void showMessage(final String text) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (checkCanCallCallback()) {
                    callbacks.showMessage(text);
                }
            }
        });
    }

    private void onPasswordResetDone() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (checkCanCallCallback()) {
                    callbacks.onPasswordResetDone();
                }
            }
        });
    }

    private void showDradatroLogin(final String email) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (checkCanCallCallback()) {
                    callbacks.showDradatroLogin(email);
                }
            }
        });
    }

    public SmartLockHelper getSmartLockHelper() {
        return smartLockHelper;
    }

    /**
     * Entry point for a fresh screen: tries the automatic device-account login first and stores
     * the result in loginOngoing. Otherwise a user who is already logged in goes straight to the
     * post-login flow with the main-activity start forced and the activity finishes, and anyone
     * else gets initUI.
     */
    public void tryLogin() {
        loginOngoing = tryAutoLoginWithDeviceAccountIfPossible();
        if (!loginOngoing) {
            // proceed with normal login flow
            if (User.get().isUserLoggedIn()) {
                PostLoginFlowHelper loginFlowHelper = new PostLoginFlowHelper(activity);
                loginFlowHelper.start(true);

                activity.finish();
            } else {
                callbacks.initUI();
            }
        }
    }

    /**
     * Returns true when it has started something that ends in the post-login flow or the account
     * picker. The local flag means log in with the device account now. Not logged in, usable
     * account and tour seen: tracked auto-login. Multiple accounts: picker opened. Migration
     * needed: the legacy token becomes a device account and the queue runs. Old SSO account:
     * logged out, then logged in if a usable account remains.
     */
    public boolean tryAutoLoginWithDeviceAccountIfPossible() {
        boolean hasSeenWelcomeTour = false;
        if (!User.get().isUserLoggedIn() && SsoUtil.hasUsableDeviceAccount(activity) && Settings.getCommonSettings().hasSeenWelcomeTour.get()) {
            hasSeenWelcomeTour = true;
            CommonTrackingHelper.getTracker().reportEvent(activity, "sso_login", "sso_user_logged_in_automatically", null, null);
        } else {
            if (SsoUtil.hasMultipleAccounts(activity)) {
                callbacks.initUI();
                activity.startActivityForResult(new Intent(activity, SsoMultiUserActivity.class), MERGE_USER_REQUEST_CODE);
                return true;
            } else if (SsoUtil.isSSOMigrationNecessary(activity)) {
                //create device account for old legacy users
                DeviceAccountHandler.getInstance(activity).createDeviceAccount(User.get().legacyWebserviceAccessToken.get());

                setHasSeenWelcomeTour();
                User.get().removeLegacyAccessToken();

                callbacks.initUI();
                showProgressAndDoPostLogin();

                return true;
            } else if (SsoUtil.isLoggedInWithOldSSOAccount(activity)) {
                //log out the old sso account
                new UserHelper().logoutUser(activity, false);
                if (SsoUtil.hasUsableDeviceAccount(activity)) {
                    hasSeenWelcomeTour = true;
                }
            }
        }

        // Any leftover legacy token is dropped and the tour marked seen here, but this alone never
        // triggers a login.
        if (User.get().hasLegacyAccessToken()) {
            User.get().removeLegacyAccessToken();
            setHasSeenWelcomeTour();
        }

        if (hasSeenWelcomeTour) {
            callbacks.initUI();
            startDeviceAccountLogin(true);
            return true;
        }

        return false;
    }

    /**
     * Does nothing while a login is ongoing. With a usable device account, a seen tour starts the
     * automatic login and an unseen tour shows the UI with the welcome dialog; without such an
     * account the welcome dialog is off.
     */
    public void syncUIState() {
        if (!loginOngoing) {
            if (SsoUtil.hasUsableDeviceAccount(activity)) {
                if (Settings.getCommonSettings().hasSeenWelcomeTour.get()) {
                    startDeviceAccountLoginAndEnsureValidSSOState(true);
                } else {
                    callbacks.showUIState(true);
                }
            } else {
                callbacks.showUIState(false);
            }
        }
    }

    public void setHasSeenWelcomeTour() {
        Settings.getCommonSettings().hasSeenWelcomeTour.set(true);
    }

    /**
     * Guards every posted UI callback; false once the activity is finishing or when no callbacks
     * were given.
     */
    private boolean checkCanCallCallback() {
        return activity != null && !activity.isFinishing() && callbacks != null;
    }

    /**
     * Sends a failed registration metric plus an event tagged with the provider name and the
     * status code.
     */
    private void reportRegistrationError(int errorCode, String authenticationProvider) {
        EventDescription authProvider = new EventDescription("rt_user_authentication_provider", authenticationProvider);
        EventDescription errorCodeDescr = new EventDescription("rt_user_registration_error_code", errorCode);
        reportFailureToAPM("registration", "user_registration_error", authProvider, errorCodeDescr);
    }

    /**
     * Sends a failed login metric plus an event tagged with the provider name and the server error
     * code.
     */
    private void reportLoginError(int errorCode, String authenticationProvider) {
        EventDescription authProvider = new EventDescription("rt_user_authentication_provider", authenticationProvider);
        EventDescription errorCodeDescr = new EventDescription("rt_user_login_error_code", errorCode);
        reportFailureToAPM("login", "user_login_error", authProvider, errorCodeDescr);
    }

    private void reportSuccessToAPM(String metricName) {
        APMUtils.reportMetricToNewRelic(metricName, "User", true);
    }

    /**
     * The overloads differ only in the second report: attributes go out as an event and an
     * exception as an error, both after the failed metric.
     */
    private void reportFailureToAPM(String metricName, String event, EventDescription... eventAttributes) {
        APMUtils.reportMetricToNewRelic(metricName, "User", false);
        APMUtils.reportEvent(event, eventAttributes);
    }

    private void reportFailureToAPM(String metricName, String event, Exception exception) {
        APMUtils.reportMetricToNewRelic(metricName, "User", false);
        APMUtils.reportError(event, exception);
    }
}
