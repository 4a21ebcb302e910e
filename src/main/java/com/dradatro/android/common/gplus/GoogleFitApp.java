package com.dradatro.android.common.gplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.dradatro.android.common.util.debug.Log;
import com.dradatro.android.logging.Logger;

/**
 * Wraps a GoogleApiClient built from the caller's builder and registers itself for that client's
 * connection callbacks. connect stores the listener and starts a connection. If a failure has a
 * resolution, it is launched as an activity for result. The activity must forward onActivityResult
 * here, so that a successful resolution reconnects. The listener hears onConnected, or onError for
 * suspension, failure without resolution or failure to launch the resolution.
 */
public class GoogleFitApp implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    // Bool to track whether the app is already resolving an error
    protected boolean authInProgress = false;

    protected GoogleFitAuthorizeListener googleFitAuthorizeListener;
    protected GoogleApiClient client;
    protected Activity activity;

    protected static final String TAG = "GoogleFitApp";

    // Request code to use when launching the resolution activity
    public static final int REQUEST_OAUTH_FIT = 1001;

    /**
     * The callbacks are added before build so the built client reports to this object.
     */
    public GoogleFitApp(Activity activity, GoogleApiClient.Builder builder) {
        this.activity = activity;
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        client = builder.build();
    }

    /**
     * An existing connection is dropped first so that the fresh connect fires onConnected again
     * for the new listener.
     */
    public void connect(GoogleFitAuthorizeListener listener){
        googleFitAuthorizeListener = listener;
        if (client.isConnected()){
            client.disconnect();
        }
        client.connect();
    }


   @Override
    public void onConnectionSuspended(int cause) {
        googleFitAuthorizeListener.onError();
    }


    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Error while connecting. Try to resolve using the pending intent returned.
        Logger.i(TAG, "Connection failed. Cause: " + result.toString());
        // With no resolution the error dialog is shown when Play services supplies one, and the
        // attempt ends with onError.
        if (!result.hasResolution()) {
            // Show the localized error dialog
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), activity, 0);
            if (errorDialog != null) {
                errorDialog.show();
            }
            googleFitAuthorizeListener.onError();
            return;
        }
        // Resolve the error, unless a resolution is already in progress
        if (!authInProgress) {
            try {
                authInProgress = true;
                result.startResolutionForResult(activity, REQUEST_OAUTH_FIT);
            } catch (IntentSender.SendIntentException e) {
                Log.e(TAG, "Exception while starting resolution activity", e);
                authInProgress = false;
                googleFitAuthorizeListener.onError();
            }
        }
    }


    @Override
    public void onConnected(Bundle connectionHint) {
        if (googleFitAuthorizeListener!= null){
            googleFitAuthorizeListener.onConnected();
        }
    }


    /**
     * Only results for REQUEST_OAUTH_FIT count; any other response code just clears the flag and
     * leaves the client unconnected.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode ==  REQUEST_OAUTH_FIT) {
            authInProgress = false;
            if (responseCode == Activity.RESULT_OK) {
                // Make sure the app is not already connected or attempting to connect
                if (client != null && !client.isConnecting() && !client.isConnected()) {
                    client.connect();
                }
            }
        }
    }

    public GoogleApiClient getClient() {
        return client;
    }

    public interface GoogleFitAuthorizeListener{
        void onConnected();
        void onError();
        void onDisconnected();
    }

}
