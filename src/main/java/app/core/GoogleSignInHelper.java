/*
 * Builds a GoogleApiClient for the credentials and Google sign-in APIs and passes credential
 * results to callers through Rx subjects. The constructor asks for an ID token for the server
 * client id from the string resources, plus email, profile and a birthday read scope. It ties the
 * client's connection to the activity through enableAutoManage. Once connected, a sign-out flagged
 * earlier through markSignOutPending turns off automatic sign-in. A retrieved credential goes into
 * resultSubject as a retrieval success, and SaveCredentialCallback pushes save outcomes into the
 * same subject.
 */
package app.core;

import com.dradatro.android.login.R;

import rx.subjects.PublishSubject;
import rx.subjects.Subject;
import rx.subjects.SerializedSubject;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

public final class GoogleSignInHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Static, so the flag is shared by every helper instance and stays set until some instance's
     * onConnected consumes it.
     */
    public static boolean signOutPending = false;
    /** Set when Smart Lock cannot be used on this device; LoginActivity then requests no credentials. */
    public static boolean smartLockUnavailable = false;
    public final AppCompatActivity activity;
    public GoogleApiClient googleApiClient;

    public boolean autoSignInEnabled = false;
    public boolean credentialSavePending = false;
    boolean credentialSaveRequested = false;

    /**
     * Carries retrieval results from this class and save results from SaveCredentialCallback.
     * Because it wraps a PublishSubject, subscribers only see items emitted after they subscribe.
     */
    public Subject<CredentialResult, CredentialResult> resultSubject;
    public Subject<SignInResult, SignInResult> credentialSubject;

    public GoogleSignInHelper(AppCompatActivity appCompatActivity) {
        this.activity = appCompatActivity;
        // Serialized, so results may be emitted from any thread
        this.resultSubject = PublishSubject.<CredentialResult>create().toSerialized();
        this.credentialSubject = PublishSubject.<SignInResult>create().toSerialized();
        String token = appCompatActivity.getString(R.string.flavor_google_server_client_id);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(token)
            .requestEmail()
            .requestProfile()
            .requestScopes(new Scope("https://www.googleapis.com/auth/user.birthday.read"))
            .build();

        if (googleApiClient != null) {
            googleApiClient.stopAutoManage(appCompatActivity);
        }

        // enableAutoManage connects the client in the activity's onStart and disconnects it in
        // onStop. Failures it cannot resolve are reported to onConnectionFailed on this helper.
        googleApiClient = new GoogleApiClient.Builder(activity)
            .addConnectionCallbacks(this)
            .enableAutoManage(activity, this)
            .addApi(Auth.CREDENTIALS_API)
            .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
            .build();
    }

    public static void markSignOutPending() {
        signOutPending = true;
    }

    @Override
    public final void onConnected(@Nullable Bundle savedInstanceState) {
        // Only the first connection after markSignOutPending acts on the flag. Resetting it keeps
        // later reconnects from disabling auto sign-in again.
        if (signOutPending) {
            Auth.CredentialsApi.disableAutoSignIn(googleApiClient);
            signOutPending = false;
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        Logger.tag("GoogleSignInHelper").d("googleApiClient onConnectionSuspended");
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult result) {
        Logger.tag("GoogleSignInHelper").d("googleApiClient onConnectionFailed");
    }

    public final void handleCredentialRetrieved(Credential credential) {
        // A null credential is only logged and nothing is emitted, so subscribers get no result
        // for that attempt.
        if (credential != null) {
            Logger.tag("GoogleSignInHelper").d("onCredentialRetrieved > handling " + credential.getAccountType() + " credential: " + credential.getId());
            this.resultSubject.onNext(new CredentialResult(CredentialResult.CredentialStatus.RETRIEVE_CREDETIAL_SUCCESS, credential.getAccountType(), credential.getId(), credential.getPassword()));
        } else {
            Logger.tag("GoogleSignInHelper").d("credential is null!");
        }
    }
}
