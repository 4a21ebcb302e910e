package com.dradatro.android.runtasty;

import com.dradatro.android.backend.LocalBackend;

/**
 * Robolectric creates this in place of the manifest's RuntastyApp (its "Test" + name lookup in the
 * same package), so every test and the README's start run the app against the backend stand-in:
 * the app's own endpoint settings point at it before the start reads them.
 */
public class TestRuntastyApp extends RuntastyApp {

    @Override
    public void onCreate() {
        LocalBackend.useFor(this);
        super.onCreate();
    }
}
