package com.dradatro.android.common.sso;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service whose binder comes from a new AccountAuthenticator created on each onBind call.
 */
public class DradatroAuthenticatorService extends Service {
    public IBinder onBind(Intent intent) {
        return new AccountAuthenticator(this).getIBinder();
    }
}
