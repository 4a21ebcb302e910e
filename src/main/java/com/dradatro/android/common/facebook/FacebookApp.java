/*
 * Wraps the Facebook SDK for login, permission checks and Graph requests. The constructor sets the
 * app id, initializes the SDK, starts app event logging and creates the one callback manager that
 * every login request registers against. Login and permission requests start the SDK login flow
 * and get their result only after the hosting activity forwards its result to onActivityResult.
 * The success, cancel and error paths then notify both the app interface and the caller's
 * listener. Session checks read the SDK's current access token, and requestMe and
 * requestUserFriends send asynchronous Graph GET requests to versioned paths and report to
 * listener interfaces.
 */
package com.dradatro.android.common.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dradatro.android.interfaces.FacebookAppInterface;
import com.dradatro.android.interfaces.FacebookFriends;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import app.core.FacebookConfiguration;
import com.facebook.FacebookSdk;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * generic facebook application object.
 * 
 */
public class FacebookApp {

    // API Versioning
    private static final String FACEBOOK_GRAPH_API_VERSION = "v2.8";

    // PATHS
    private static final String PATH_ME = FACEBOOK_GRAPH_API_VERSION + "/me";
    /**
     * Each path is prefixed with the API version, so this resolves to "v2.8/me/friends".
     */
    private static final String PATH_MY_FRIENDS = FACEBOOK_GRAPH_API_VERSION + "/me/friends";


    public static final String PERMISSION_PUBLISH_ACTIONS = "publish_actions";
    public static final String PERMISSION_USER_FRIENDS = "user_friends";

    /**
     * authorize requests all four read permissions in a single login; publish permissions go
     * through requestExtendedPermission instead.
     */
    public static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "email", "user_birthday", PERMISSION_USER_FRIENDS);
    public static final List<String> WRITE_PERMISSIONS = Arrays.asList(PERMISSION_PUBLISH_ACTIONS);

    public static final int STATUS_ABORTED = 1000;
    /**
     * requestUserFriends reports STATUS_NOT_LOGGED_IN when there is no valid session and
     * STATUS_INTERNAL_ERROR when the friends response cannot be parsed; both sit above 1000, apart
     * from the codes passed through from Graph errors.
     */
    public static final int STATUS_NOT_LOGGED_IN = 1001;
    public static final int STATUS_INTERNAL_ERROR = 1002;

    private static final String TAG = "FacebookHelper";

    /**
     * Shared by authorize and requestExtendedPermission; login results only reach their callbacks
     * when onActivityResult passes activity results into it.
     */
    private final CallbackManager callbackManager;
    private final FacebookAppInterface facebookAppInterface;

    public FacebookApp(Application application, FacebookConfiguration facebookConfiguration) {
        this.facebookAppInterface = facebookConfiguration.getAppInterface();
        // The id is set before sdkInitialize runs, so the SDK starts with the configured id.
        FacebookSdk.setApplicationId(facebookConfiguration.getAppId());
        FacebookSdk.sdkInitialize(application);

        String appSecret = facebookConfiguration.getAppSecret();
        // An empty or null secret falls back to the app id, so activateApp always gets a non-empty
        // second argument when the id is set.
        if (TextUtils.isEmpty(appSecret)) appSecret = facebookConfiguration.getAppId();

        // App event logging is skipped when the build fingerprint is "robolectric", which is what
        // the Robolectric test runner reports.
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            AppEventsLogger.activateApp(application, appSecret);
        }

        this.callbackManager = new CallbackManagerImpl();
    }


    /**
     * check if a package is installed.
     * 
     * @param context
     * @param packageName
     * @return true if the package is installed, else false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // A package counts as installed only when getPackageInfo returns non-null, so any failed
        // lookup reads as not installed.
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * Gets the package info.
     * 
     * @param context
     * @param packageName
     * @return package info or null
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        final PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            // A NameNotFoundException for an unknown package, or any other exception, is caught
            // and turns into a null result.
            info = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        }
        catch (final Exception e) {
            info = null;
        }
        return info;
    }

    /**
     * logs out of facebook by clearing the current token and profile.
     */
    public void logout() {
        // Clears the SDK's current token, so hasValidSession, getToken and getUserId report no
        // session until the next login.
        LoginManager.getInstance().logOut();
    }

    public void authorize(Activity activity, final FacebookLoginListener facebookLoginListener) {
        // clear any existing session first
        logout();

        // On success the app interface is told first, then the listener, both with the token and
        // its expiry in epoch milliseconds; cancel gives onLoginFailed(true, null) and an error is
        // reported to the app interface before onLoginFailed(false, exception).
        FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AccessToken accessToken = result.getAccessToken();
                onLoginSuccess(accessToken);
                facebookLoginListener.onLoginSucceeded(accessToken.getToken(), accessToken.getExpires().getTime());
            }

            @Override
            public void onCancel() {
                facebookLoginListener.onLoginFailed(true, null);
            }

            @Override
            public void onError(FacebookException exception) {
                facebookAppInterface.reportFacebookAppRequestPermissionExceiption(exception);
                facebookLoginListener.onLoginFailed(false, exception);
            }
        };

        // Ties the callback to callbackManager; without the activity forwarding onActivityResult,
        // none of the three callback methods is ever reached.
        LoginManager.getInstance().registerCallback(callbackManager, callback);

        // Only starts the login UI and returns at once; the outcome arrives later through the
        // callback.
        LoginManager.getInstance().logInWithReadPermissions(activity, READ_PERMISSIONS);

        // Runs right after the login flow starts, before its outcome is known, so it also runs
        // when the login is later cancelled or fails.
        facebookAppInterface.enableAutoSharing();
    }

    private void onLoginSuccess(AccessToken accessToken) {
        facebookAppInterface.onLoginSuceeded(accessToken.getToken(), accessToken.getExpires().getTime());
    }

    public void requestExtendedPermission(Activity activity, String permission, final FacebookLoginListener facebookLoginListener) {
        // Defaults to a publish-permission request.
        requestExtendedPermission(activity, permission, false, facebookLoginListener);
    }

    public void requestExtendedPermission(Activity activity, String permission, boolean readAuthorization, final FacebookLoginListener facebookLoginListener) {
        FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AccessToken accessToken = result.getAccessToken();
                onLoginSuccess(accessToken);
                facebookLoginListener.onLoginSucceeded(accessToken.getToken(), accessToken.getExpires().getTime());
            }

            @Override
            public void onCancel() {
                facebookLoginListener.onLoginFailed(true, null);
            }

            @Override
            public void onError(FacebookException exception) {
                facebookAppInterface.reportFacebookAppRequestPermissionExceiption(exception);
                facebookLoginListener.onLoginFailed(false, exception);
            }
        };
        LoginManager.getInstance().registerCallback(callbackManager, callback);

        // Only one permission is asked for, as a read or a publish login; unlike authorize there
        // is no logout first, so the current session is extended rather than replaced.
        if (readAuthorization) {
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(permission));
        }
        else {
            // publish login; every requested permission has to be a publish permission
            LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList(permission));
        }
    }


    public boolean hasPermission(String permission) {
        // Without a valid, unexpired session every permission reads as missing.
        if (!hasValidSession()) return false;

        return AccessToken.getCurrentAccessToken().getPermissions().contains(permission);
    }

    public boolean hasPermissions(List<String> permissions) {
        if (!hasValidSession()) return false;

        // With granted {public_profile, email}, asking for [email, user_friends] gives false
        // because user_friends is absent; an empty list gives true whenever the session is valid.
        return isSubsetOf(permissions, AccessToken.getCurrentAccessToken().getPermissions());
    }

    /**
     * checks if there is a valid facebook session.
     * 
     * @param context
     * @return true, if valid.
     */
    @Deprecated
    public boolean hasValidSession(Context context) {
        return hasValidSession();
    }

    public boolean hasValidSession() {
        if (AccessToken.getCurrentAccessToken() != null) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            Date now = new java.util.Date();
            // Valid while now is not after the expiry, so a token expiring at this exact
            // millisecond still counts as valid.
            if (!now.after(accessToken.getExpires())) return true;
        }
        return false;
    }

    public String getToken() {
        // Returns null only when there is no token; expiry is not checked here, unlike
        // hasValidSession.
        String token = null;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            token = accessToken.getToken();
        }
        return token;
    }

    public long getTokenExpiration() {
        // -1 means no token; otherwise the expiry in epoch milliseconds is returned even if it has
        // passed.
        long tokenExpiration = -1;
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            tokenExpiration = accessToken.getExpires().getTime();
        }
        return tokenExpiration;
    }

    public void onActivityResult(Activity caller, int requestCode, int resultCode, Intent data) {
        // The hosting activity must call this from its own onActivityResult for login callbacks to
        // run; the caller argument is not used.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Facebook me response listener interface.
     */
    public interface MeResponseListener {

        public void onSuccess(FacebookMeResponse me);

        public void onError(int errorCode);
    }

    /**
     * async request of the facebook me api. reports the result to the listener.
     * 
     * @param listener
     */
    public void requestMe(final MeResponseListener listener) {
        Log.d(TAG, "FacebookHelper::meRequest");
        // A null listener ends the call silently, since there is nowhere to report to.
        if (listener == null) {
            Log.d(TAG, "FacebookHelper::meRequest listener null");
            return;
        }

        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Only checks that a token exists, not that it is unexpired; an expired token goes on to
        // the request and any rejection comes back as a Graph error.
        if (accessToken == null) {
            Log.d(TAG, "FacebookHelper::meRequest not logged in");
            listener.onError(-1);
            return;
        }
        Bundle parameters = new Bundle();
        // Limits the me response to these seven fields, which the app interface then maps onto
        // FacebookMeResponse.
        parameters.putString("fields", "id,about,birthday,email,first_name,gender,last_name");
        GraphRequest facebookRequest = new GraphRequest(accessToken, PATH_ME, parameters, HttpMethod.GET, new GraphRequest.Callback() {

            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getError() == null) {
                    try {
                        String responseString = response.getRawResponse();
                        // The raw body is parsed through the app interface; a null parse result or
                        // any thrown exception is reported as -1.
                        FacebookMeResponse json = facebookAppInterface.toJson(responseString, FacebookMeResponse.class);
                        if (json == null) {
                            Log.w(TAG, "GraphUserCallback could not parse Facebook response");
                            listener.onError(-1);
                            return;
                        }
                        Log.d(TAG, "GraphUserCallback success parsed MeResponse");
                        listener.onSuccess(json);
                    }
                    catch (Exception ex) {
                        Log.w(TAG, "GraphUserCallback exception: " + ex.getMessage());
                        listener.onError(-1);
                    }
                }
                else {
                    FacebookRequestError facebookError = response.getError();
                    // Uses the exception's localized message when the error has no message, for
                    // the log only; the listener gets just the Graph error code.
                    final String errorMessage = facebookError.getErrorMessage() != null ? facebookError.getErrorMessage() : facebookError.getException().getLocalizedMessage();
                    Log.w(TAG, "GraphUserCallback facebook error: " + errorMessage);
                    listener.onError(response.getError().getErrorCode());
                }
            }
        });
        // Runs off the calling thread; the callback fires later, after this method has returned.
        facebookRequest.executeAsync();
    }
    public String getUserId() {
        String userId = null;
        if (AccessToken.getCurrentAccessToken() != null) {
            // Null when no token exists; expiry is not checked.
            userId = AccessToken.getCurrentAccessToken().getUserId();
        }
        return userId;
    }

    @Deprecated
    public void publishAppInstall(Activity context) {
        // Delegates to onResume, which has an empty body, so the call has no effect.
        onResume(context);
    }

    @Deprecated
    public void onResume(Activity context) {
    }

    @Deprecated
    public void onPause(Activity context) {
    }

    public interface MyFriendsResponseListener {

        public void onSuccess(FacebookFriends friends);

        public void onError(int errorCode);
    }

    public interface AppRequestListener {
        public void onSuccess();

        public void onError(Exception ex);
    }

    private boolean isSubsetOf(List<String> subset, Set<String> superset) {
        // Fails on the first element missing from the superset; an empty subset is always a
        // subset.
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    public interface UserFriendsListener {
        public void onSuccess(List<String> friendIds);

        public void onError(int errorCode, String errorMessage);
    }

    public void requestUserFriends(final UserFriendsListener listener, int friendsCount) {
        // A missing or expired session ends here with STATUS_NOT_LOGGED_IN and a null message; no
        // request is sent.
        if (!hasValidSession()) {
            listener.onError(STATUS_NOT_LOGGED_IN, null);
            return;
        }

        Bundle params = new Bundle();
        // friendsCount is sent as the Graph "limit" parameter, capping how many friends one
        // response returns.
        params.putInt("limit", friendsCount);

        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), PATH_MY_FRIENDS, params, HttpMethod.GET, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    if (response.getError() == null) {
                        try {
                            // Accepts either a top-level array or the object's "data" array; if
                            // the object has no "data", getJSONArray throws and the listener gets
                            // STATUS_INTERNAL_ERROR, and if there is neither an array nor an
                            // object the result is an empty list.
                            JSONArray friendObjects = new JSONArray();
                            if (response.getJSONArray() != null) {
                                friendObjects = response.getJSONArray();
                            }
                            else if (response.getJSONObject() != null && response.getJSONObject().getJSONArray("data") != null) {
                                friendObjects = response.getJSONObject().getJSONArray("data");
                            }

                            List<String> friendIds = new ArrayList<String>(friendObjects.length());
                            for (int i = 0; i < friendObjects.length(); i++) {
                                // An entry without "id" throws JSONException and fails the whole
                                // request with STATUS_INTERNAL_ERROR; an empty id is only skipped.
                                String friendId = friendObjects.getJSONObject(i).getString("id");
                                if (!TextUtils.isEmpty(friendId)) friendIds.add(friendId);
                            }

                            listener.onSuccess(friendIds);
                        }
                        catch (JSONException e) {
                            Log.w(TAG, "requestUserFriends parse error", e);
                            listener.onError(STATUS_INTERNAL_ERROR, null);
                        }

                    }
                    else {
                        // Graph errors are passed on with their own code and message, not mapped
                        // to the STATUS_ constants.
                        int errorCode = response.getError().getErrorCode();
                        String errorMessage = response.getError().getErrorMessage();
                        Log.w(TAG, "requestUserFriends error: " + errorCode + ", " + errorMessage);
                        listener.onError(errorCode, errorMessage);
                    }
                }
            }
        );

        request.executeAsync();
    }
}
