/*
 * Reports the result of a credential save request into GoogleSignInHelper's resultSubject. Success
 * emits SAVE_CREDENTIAL_SUCCESS. The base class first tries to resolve a failing status with the
 * activity, using request code 1853. Only a failure it cannot resolve reaches
 * onUnresolvableFailure, which emits SAVE_CREDENTIAL_FAILED.
 */
package app.core;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.ResolvingResultCallbacks;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class SaveCredentialCallback extends ResolvingResultCallbacks {
    final GoogleSignInHelper helper;

    public SaveCredentialCallback(GoogleSignInHelper googleSignInHelper, Activity activity) {
        super(activity, 1853);
        this.helper = googleSignInHelper;
    }

    @Override
    public final void onSuccess(@NonNull Result successResult) {
        Logger.tag("GoogleSignInHelper").d("saveCredential > SUCCESS:" + ((Status) successResult));
        this.helper.resultSubject.onNext(new CredentialResult(CredentialResult.CredentialStatus.SAVE_CREDENTIAL_SUCCESS));
    }

    @Override
    public final void onUnresolvableFailure(@NonNull Status status) {
        Logger.tag("GoogleSignInHelper").w("saveCredential > FAILURE:" + status);
        this.helper.resultSubject.onNext(new CredentialResult(CredentialResult.CredentialStatus.SAVE_CREDENTIAL_FAILED));
    }
}
