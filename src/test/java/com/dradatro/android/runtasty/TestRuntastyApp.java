package com.dradatro.android.runtasty;

import com.dradatro.android.backend.LocalBackend;

import org.greenrobot.eventbus.EventBus;

/**
 * Robolectric creates this in place of the manifest's RuntastyApp (its "Test" + name lookup in the
 * same package), so every test and the README's start run the app against the backend stand-in, empty at each start:
 * the app's own endpoint settings point at it before the start reads them. Like Android's runtime
 * it also gives the process a default uncaught-exception handler, which the app chains to, and its
 * content provider before the start.
 */
public class TestRuntastyApp extends RuntastyApp {

    @Override
    public void onCreate() {
        LocalBackend.reset();
        LocalBackend.useFor(this);
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
        }
        // a background thread of the previous test may make a default bus again at any time: it waits on
        // the bus's lock (EventBus.getDefault) until the start has installed this app's bus
        synchronized (EventBus.class) {
            new NewProcessState().onSetupApplicationState();
            // Android creates the manifest's content provider before the Application, Robolectric on first use
            getContentResolver().acquireContentProviderClient(getPackageName() + ".contentProvider.SQLite").close();
            super.onCreate();
            try {
                NewProcessState.useCurrentAppInStaticNetworks();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
