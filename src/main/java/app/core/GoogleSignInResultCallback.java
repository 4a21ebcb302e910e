/*
 * Handles the result of a credential request for a GoogleSignInHelper, reading and updating the
 * helper's flags and pushing outcomes into its resultSubject. A pending credential save takes
 * priority and aborts retrieval. Otherwise the status code chooses between handing over the
 * credential, starting a one-time resolution, reporting missing connectivity and logging.
 */
package app.core;

import android.content.Context;
import android.content.IntentSender;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInResultCallback implements ResultCallback {
    private final GoogleSignInHelper helper;

    public GoogleSignInResultCallback(GoogleSignInHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onResult(Result result) {
        // Any Result other than a CredentialRequestResult throws ClassCastException here.
        CredentialRequestResult extra = (CredentialRequestResult) result;
        if (helper.credentialSaveRequested) {
            helper.resultSubject.onNext(new CredentialResult(CredentialResult.CredentialStatus.RETRIEVE_CREDETIAL_ABORTED));
            return;
        }
        Status status = extra.getStatus();
        if (status.isSuccess()) {
            helper.handleCredentialRetrieved(extra.getCredential());
        } else if (status.getStatusCode() == 6) {
            // resolution required: ask the user once
            if (!helper.autoSignInEnabled) {
                if (status.hasResolution()) {
                    try {
                        // autoSignInEnabled is set only after the resolution starts, so a failed
                        // send leaves it false and a later result may try again. The outcome
                        // arrives in the activity's result handling with request code 1852.
                        status.startResolutionForResult(helper.activity, 1852);
                        helper.autoSignInEnabled = true;
                    } catch (IntentSender.SendIntentException e) {
                        Logger.tag("GoogleSignInHelper").e(e, "STATUS: Failed to send resolution.");
                    }
                } else {
                    Logger.tag("GoogleSignInHelper").e("Could Not Resolve Error. STATUS: FAIL");
                }
            }
        } else if (status.getStatusCode() == 7) {
            ConnectivityManager cm =
                    (ConnectivityManager) helper.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();
            // Nothing is emitted for this code while a network is connected or connecting.
            if (!isConnected) {
                helper.resultSubject.onNext(new CredentialResult(CredentialResult.CredentialStatus.RETRIEVE_CREDETIAL_NO_INTERNET));
            }
        } else {
            String msg = "";
            if (status.getStatusCode() == 4) {
                msg = "SIGN IN REQUIRED (Smart Lock does not have saved accounts)";
            }
            // For code 4 the log reads "Unhandled status code: 4 > SIGN IN REQUIRED (...)"; for
            // other codes it ends with " > " and an empty note.
            msg = "Unhandled status code: " + status.getStatusCode() + " > " + msg;
            Logger.tag("GoogleSignInHelper").w(msg);
        }
    }
}
