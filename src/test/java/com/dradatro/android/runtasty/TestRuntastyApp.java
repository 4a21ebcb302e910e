package com.dradatro.android.runtasty;

import com.dradatro.android.backend.LocalBackend;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import app.core.SessionPreferences;

/**
 * Robolectric creates this in place of the manifest's RuntastyApp (its "Test" + name lookup in the
 * same package), so every test and the README's start run the app against the backend stand-in:
 * the app's own endpoint settings point at it before the start reads them. Like Android's runtime
 * it also gives the process a default uncaught-exception handler, which the app chains to. Robolectric
 * creates the application for each test in the same JVM, where a real start has a new process: the
 * default EventBus and the session (user) of the previous test are dropped, so the start installs its
 * own bus again and reads the user from this test's preferences.
 */
public class TestRuntastyApp extends RuntastyApp {

    @Override
    public void onCreate() {
        LocalBackend.useFor(this);
        try {
            dropSingleton(EventBus.class, "defaultInstance");
            dropSingleton(SessionPreferences.class, "instance");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> error.printStackTrace());
        }
        super.onCreate();
    }

    private static void dropSingleton(Class<?> type, String field) throws ReflectiveOperationException {
        Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
