/*
 * Saves a credential through the Play services CredentialsClient and publishes the outcome on
 * saveSubject. A successful save emits SAVE_CREDENTIAL_SUCCESS. A failure that can be resolved
 * starts the resolution UI on the given activity with request code 1853. Any other failure, or a
 * failure to launch that UI, emits SAVE_CREDENTIAL_FAILED. The Intrinsics checks throw when an
 * argument or the obtained client is null.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.IntentSender;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SmartlockHelper {
    public final String TAG = "SmartlockHelper";
    public final int requestCode = 1853;
    private CredentialsClient credentialsClient;
    /**
     * A plain PublishSubject, so only subscribers present at the moment of emission receive a
     * result.
     */
    public final rx.subjects.Subject<CredentialResult, CredentialResult> saveSubject;

    public SmartlockHelper(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        CredentialsClient client = com.google.android.gms.auth.api.credentials.Credentials.getClient(context);
        Intrinsics.checkExpressionValueIsNotNull(client, "Credentials.getClient(context)");
        this.credentialsClient = client;
        rx.subjects.PublishSubject<CredentialResult> subject = rx.subjects.PublishSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(subject, "PublishSubject.create()");
        this.saveSubject = subject;
    }

    public final void saveCredential(AppCompatActivity appCompatActivity, Credential credential) {
        Intrinsics.checkParameterIsNotNull(appCompatActivity, "activity");
        Intrinsics.checkParameterIsNotNull(credential, "credentials");
        // Without an executor, the completion listener runs on the main thread, so results are
        // emitted from there.
        this.credentialsClient.save(credential).addOnCompleteListener((OnCompleteListener<Void>) new OnCompleteListener<Void>() {
            @Override
            public final void onComplete(Task<Void> task) {
                Intrinsics.checkParameterIsNotNull(task, "it");
                if (task.isSuccessful()) {
                    Logger.tag(SmartlockHelper.this.TAG).d("Credentials saved: OK");
                    SmartlockHelper.this.saveSubject.onNext(new CredentialResult(CredentialResult.CredentialStatus.SAVE_CREDENTIAL_SUCCESS));
                    return;
                }
                Exception exception = task.getException();
                // Once a resolution is started, this class emits nothing for that save. Its
                // outcome returns to the activity as a result for requestCode.
                if (exception instanceof ResolvableApiException) {
                    try {
                        ((ResolvableApiException) exception).startResolutionForResult(appCompatActivity, SmartlockHelper.this.requestCode);
                    } catch (IntentSender.SendIntentException e) {
                        Log.e(SmartlockHelper.this.TAG, "Failed to send resolution.", e);
                        SmartlockHelper.this.saveSubject.onNext(new CredentialResult(CredentialResult.CredentialStatus.SAVE_CREDENTIAL_FAILED));
                    }
                } else {
                    SmartlockHelper.this.saveSubject.onNext(new CredentialResult(CredentialResult.CredentialStatus.SAVE_CREDENTIAL_FAILED));
                }
            }
        });
    }
}
