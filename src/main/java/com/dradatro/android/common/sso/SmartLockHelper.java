/*
 * Wraps the Play services Credentials API for one activity, restoring saved credentials to start
 * an automatic login and saving credentials after a login. The constructor builds a
 * GoogleApiClient auto-managed by the activity. requestCredentials then queries stored
 * credentials, and each result is handled at once, resolved through a system dialog whose answer
 * returns via onActivityResult, or only logged. onCredentialRetrieved routes a credential by
 * account type to the matching SmartLockCallbacks start method. Instance flags prevent repeated
 * requests and overlapping resolutions, while a static logout flag set by disableAutoSignIn is
 * shared by all instances until a client connects.
 */
package com.dradatro.android.common.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.dradatro.android.common.R;
import com.dradatro.android.common.settings.Settings;
import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.logging.Logger;
import com.dradatro.android.user.User;
import com.dradatro.android.user.model.DeviceAccountHandler;
import com.dradatro.android.util.NetworkUtil;

public class SmartLockHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    private static final String TAG = "SSO SLH";
    /**
     * Request codes for the resolution flows; the host activity must forward its onActivityResult
     * calls here for the read and save flows to finish.
     */
    private static final int RC_SIGN_IN = 1851;
    private static final int RC_CREDENTIALS_READ = 1852;
    private static final int RC_CREDENTIALS_SAVE = 1853;


    /**
     * These account-type URLs are both requested from the API and used to route a retrieved
     * credential; any other type is handled as an email and password credential.
     */
    public interface IdentityProviders
    {
        String GOOGLE = "https://accounts.google.com";
        String FACEBOOK = "https://www.facebook.com";
        String DOCOMO = "https://www.nttdocomo.co.jp";
    }

    private AppCompatActivity activity;
    private GoogleApiClient credentialsApiClient;
    /**
     * True while a resolution dialog is open; it blocks new requests and resolutions until
     * onActivityResult or setIsResolving clears it.
     */
    private boolean isResolving = false;
    /**
     * Set by the first request that passes all checks and never reset, so each instance asks for
     * credentials at most once.
     */
    private boolean isRequestCredentialsAttempted = false;
    /**
     * Once the host sets this, the result of a pending request is ignored, so a login the user
     * already started is not replaced by an automatic one.
     */
    private boolean hasLoginProcessBeenTriggered = false;
    /**
     * Static, so a logout recorded by disableAutoSignIn is seen by whichever instance connects
     * next; until then it also blocks requestCredentials.
     */
    private static boolean hasUserLoggedOut = false;
    private SmartLockCallbacks callbacks;
    /**
     * Stored so the RC_CREDENTIALS_SAVE branch of onActivityResult can report which login flow the
     * save belonged to.
     */
    private PostLoginType postLoginType;

    public enum PostLoginType
    {
        LOGIN,
        NEW_USER_LOGIN,
        REGISTRATION
    }

    public interface SmartLockCallbacks
    {
        void onSmartLockCredentialSavedPostLogin(@NonNull PostLoginType type);

        void startFacebookLogin();

        void startGoogleLogin();

        void startDocomoLogin();

        void startDradatroLogin(@NonNull final String email, @NonNull final String password);

        void showSmartLockProgress();

        void hideSmartLockProgress();

        void showMessage(@NonNull final String message);
    }


    /**
     * enableAutoManage ties connecting and disconnecting to the activity's lifecycle, so callers
     * never connect the client themselves, and onConnected arrives asynchronously later.
     */
    public SmartLockHelper(AppCompatActivity activity, SmartLockCallbacks callback)
    {
        this.activity = activity;
        callbacks = callback;
        if (credentialsApiClient != null)
        {
            credentialsApiClient.stopAutoManage(activity);
        }
        credentialsApiClient = new GoogleApiClient.Builder(activity).addConnectionCallbacks(this)
                .enableAutoManage(activity, this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
    }


    /**
     * Each outcome continues with onSmartLockCredentialSavedPostLogin and the given type: a
     * successful save, an unresolvable failure, a resolved save via onActivityResult, or a
     * disconnected client. The builder should already hold the id and any password; this method
     * adds only the display name and, for two provider logins, an avatar URI.
     */
    public void saveCredentialAndStartPostLogin(Credential.Builder credentialBuilder, final PostLoginType loginType)
    {
        postLoginType = loginType;

        if (credentialsApiClient.isConnected())
        {
            User userInstance = User.get();

            Logger.d(TAG, "save credential > Account Name: " + userInstance.firstName.get() + " " + userInstance.lastName.get());
            Logger.d(TAG, "save credential > Profile picture: " + userInstance.avatarUrl.get());
            //docomo and google supports profile picture url.
            if (userInstance.isGoogleLogin() || userInstance.isDocomoLogin())
            {
                if (!TextUtils.isEmpty(userInstance.avatarUrl.get()))
                {
                    credentialBuilder.setProfilePictureUri(Uri.parse(userInstance.avatarUrl.get()));
                }
            }

            if (userInstance.isDradatroLogin())
            {
                //show dradatro instead of the email address in the smartlock dialog
                credentialBuilder.setName(activity.getString(R.string.dradatro));
            }
            else
            {
                //in case of google, facebook and docomo the name shown in the smartlock dialog is the signed up with string
                credentialBuilder.setName(SsoUiHelper.getSignedUpWith(activity, User.get()));
            }

            Credential credential = credentialBuilder.build();

            Logger.d(TAG, "credential to save: " + credential.toString());
            Logger.d(TAG, "credentialsApiClient isConnected " + credentialsApiClient.isConnected());
            // ResolvingResultCallbacks launches any needed resolution itself with
            // RC_CREDENTIALS_SAVE, which is why postLoginType was stored first and
            // onActivityResult handles that code.
            Auth.CredentialsApi.save(credentialsApiClient, credential).setResultCallback(new ResolvingResultCallbacks<Status>(activity, RC_CREDENTIALS_SAVE)
            {
                @Override
                public void onSuccess(@NonNull Status status)
                {
                    Logger.d(TAG, "saveCredential > SUCCESS:" + status);
                    if (callbacks != null)
                    {
                        callbacks.onSmartLockCredentialSavedPostLogin(loginType);
                    }
                }

                // A failed save still continues the post-login flow, so login is never held up by
                // it.
                @Override
                public void onUnresolvableFailure(@NonNull Status status)
                {
                    Logger.w(TAG, "saveCredential > FAILURE:" + status);
                    if (callbacks != null)
                    {
                        callbacks.onSmartLockCredentialSavedPostLogin(loginType);
                    }
                }
            });
        }
        else
        {
            Logger.w(TAG, "saveCredential > FAILURE: Api Client not connected!");
            callbacks.onSmartLockCredentialSavedPostLogin(loginType);
        }
    }


    /**
     * Runs only when all five conditions hold: no earlier attempt, no open resolution, no pending
     * logout, no active device account, and the setting is enabled. Otherwise it returns without
     * showing progress.
     */
    public void requestCredentials()
    {
        // Credentials are not requested if there is an active device account.
        if (!isRequestCredentialsAttempted && !isResolving && !hasUserLoggedOut && !DeviceAccountHandler.getInstance(activity).hasActiveDeviceAccount() && Settings.getCommonSettings().isSmartLockForPasswordsEnabled.get())
        {
            callbacks.showSmartLockProgress();
            // The flag is set before the asynchronous request, so a second call during the wait
            // does nothing.
            isRequestCredentialsAttempted = true;
            // Password credentials plus the three provider account types are requested, matching
            // the routing in onCredentialRetrieved.
            CredentialRequest request = new CredentialRequest.Builder()
                    .setPasswordLoginSupported(true)
                    .setAccountTypes(IdentityProviders.GOOGLE, IdentityProviders.FACEBOOK, IdentityProviders.DOCOMO)
                    .build();

            Auth.CredentialsApi.request(credentialsApiClient, request).setResultCallback(new ResultCallback<CredentialRequestResult>()
            {
                @Override
                public void onResult(CredentialRequestResult credentialRequestResult)
                {
                    // Progress is hidden on every result, before the triggered-login check, so the
                    // indicator is removed even when the result is then ignored.
                    callbacks.hideSmartLockProgress();

                    if (!hasLoginProcessBeenTriggered)
                    {
                        Status status = credentialRequestResult.getStatus();
                        if (status.isSuccess())
                        {
                            // Successfully read the credential without any user interaction, this
                            // means that only a single credential could be returned.
                            onCredentialRetrieved(credentialRequestResult.getCredential());
                        }
                        else
                        {
                            // The resolution shows a picker, and its choice comes back through
                            // onActivityResult with RC_CREDENTIALS_READ.
                            if (status.getStatusCode() == CommonStatusCodes.RESOLUTION_REQUIRED)
                            {
                                // Getting the user's credentials could not be read directly and
                                // may require hints or prompting the user for permission.
                                resolveResult(status, RC_CREDENTIALS_READ);
                            }
                            else if (status.getStatusCode() == CommonStatusCodes.NETWORK_ERROR)
                            {
                                // A network error shows a message only when no connection is
                                // available; otherwise it is dropped silently.
                                if (callbacks != null && !NetworkUtil.isInternetConnectionAvailable(activity))
                                {
                                    // No network err - show error
                                    callbacks.showMessage(activity.getString(R.string.no_network));
                                }
                            }
                            else
                            {
                                // Other codes only log, with an extra hint for SIGN_IN_REQUIRED,
                                // and no login is started.
                                String additionalHint = "";

                                if (status.getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED)
                                {
                                    additionalHint = "SIGN IN REQUIRED (Smart Lock does not have saved accounts)";
                                }
                                Logger.w(TAG, "Unhandled status code: " + status.getStatusCode() + " > " + additionalHint);
                            }
                        }
                    }
                }
            });
        }
    }

    public boolean isResolving(){
        return isResolving;
    }

    public void setIsResolving(boolean b){
        isResolving = b;
    }

    public void setHasLoginProcessBeenTriggered(boolean b)
    {
        hasLoginProcessBeenTriggered = b;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle)
    {
        // The API call is made here because it needs a connected client; clearing the flag lets
        // later requests run again.
        if (hasUserLoggedOut)
        {
            // auto sign-in is disabled here once the client is connected
            Auth.CredentialsApi.disableAutoSignIn(credentialsApiClient);
            hasUserLoggedOut = false;
        }
    }

    @Override
    public void onConnectionSuspended(int cause)
    {
        Logger.d(TAG, "credentials api onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult)
    {
        Logger.d(TAG, "credentials api onConnectionFailed");
    }


    /**
     * Every call clears isResolving first, even for request codes this class does not use, so a
     * new resolution can start afterwards.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        isResolving = false;

        if (requestCode == RC_SIGN_IN)
        {
            if (callbacks != null)
            {
                callbacks.startGoogleLogin();
            }
        }
        else if (requestCode == RC_CREDENTIALS_READ)
        {
            // A cancelled picker starts no login and triggers no callback.
            if (resultCode == Activity.RESULT_OK)
            {
                Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                onCredentialRetrieved(credential);
            }
        }
        else if (requestCode == RC_CREDENTIALS_SAVE)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // Credential Save: OK
                Logger.d(TAG, "Credential Save: OK");
            }
            else
            {
                // Credential Save: canceled
                Logger.e(TAG, "Credential Save: NOT OK");
            }

            // Reported whether the save dialog was accepted or cancelled, using the type stored by
            // saveCredentialAndStartPostLogin.
            if (callbacks != null)
            {
                callbacks.onSmartLockCredentialSavedPostLogin(postLoginType);
            }
        }
    }


    /**
     * Only records the logout; the actual API call happens in onConnected, so it takes effect when
     * a helper's client next connects.
     */
    public static void disableAutoSignIn()
    {
        hasUserLoggedOut = true;
    }


    /**
     * Does nothing while a resolution is open. isResolving is set only after
     * startResolutionForResult returns, so a failed launch leaves it false.
     */
    private void resolveResult(Status status, int requestCode)
    {
        if (!isResolving)
        {
            if (status.hasResolution())
            {
                try
                {
                    status.startResolutionForResult(activity, requestCode);
                    isResolving = true;
                }
                catch (IntentSender.SendIntentException e)
                {
                    Log.e(TAG, "STATUS: Failed to send resolution.", e);
                }
            }
            else
            {
                Logger.e(TAG, "Could Not Resolve Error. STATUS: FAIL");
            }
        }
    }


    /**
     * Triggered when a single credential is retrieved. This gives us the opportunity to auto login
     * the user to the application.
     *
     * @param credential The retrieved credential.
     */
    private void onCredentialRetrieved(Credential credential)
    {
        if (credential != null)
        {
            Logger.d(TAG, "onCredentialRetrieved > handling " + credential.getAccountType() + " credential: " + credential.getId());

            // Perform the sign in request
            if (callbacks != null && activity != null && !activity.isFinishing())
            {
                if (IdentityProviders.GOOGLE.equals(credential.getAccountType()))
                {
                    // This is a "roaming" credential. Notify the callbacks that they
                    // should initiate the sign in flow.
                    callbacks.startGoogleLogin();
                }
                else if (IdentityProviders.FACEBOOK.equals(credential.getAccountType()))
                {
                    callbacks.startFacebookLogin();
                }
                else if (IdentityProviders.DOCOMO.equals(credential.getAccountType()))
                {
                    callbacks.startDocomoLogin();
                }
                else
                {
                    // This is a "standard" credential.
                    // Try to login the user with this credential.
                    callbacks.startDradatroLogin(credential.getId(), credential.getPassword());
                }
            }
        }
        else
        {
            Logger.d(TAG, "credential is null!");
        }
    }
}
