/*
 * Android bound service whose only job is to create an SsoAccountAuthenticator with itself as
 * context on each bind and return that authenticator's binder.
 */
package com.dradatro.android.login.sso;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.core.SsoAccountAuthenticator;

public class DradatroAuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        SsoAccountAuthenticator authenticator = new SsoAccountAuthenticator(this);
        return authenticator.getIBinder();
    }
}
