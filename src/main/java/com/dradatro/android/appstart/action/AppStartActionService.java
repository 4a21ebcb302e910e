package com.dradatro.android.appstart.action;

import android.app.IntentService;
import android.content.Intent;

import app.core.LoginChecker.UserHelper;

/**
 * Started by the start screen when a logged-in user opens the app: brings the user's data up to
 * date from the server while the main screen opens.
 */
public final class AppStartActionService extends IntentService {

    public AppStartActionService() {
        super("AppStartActionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new UserHelper().fetchUserData(this, null);
    }
}
