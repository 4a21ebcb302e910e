/* Stand-in for React Native (the JS engine cannot run on this JVM): only the members the app calls. */
package com.facebook.react.modules.storage;

import android.content.Context;

/** JS AsyncStorage database ("RKStorage"); clearing deletes it. */
public class ReactDatabaseSupplier {
    private static ReactDatabaseSupplier instance;
    private final Context context;

    private ReactDatabaseSupplier(Context context) {
        this.context = context;
    }

    public static synchronized ReactDatabaseSupplier getInstance(Context context) {
        if (instance == null) {
            instance = new ReactDatabaseSupplier(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void clearAndCloseDatabase() {
        context.deleteDatabase("RKStorage");
    }
}
