/* Stand-in for React Native (the JS engine cannot run on this JVM): only the members the app calls. */
package com.facebook.react.devsupport;

import android.util.Log;

import com.facebook.react.ReactInstanceManager;

/** Developer menu; reloading rebuilds the native side, as no JS is loaded. */
public class DevSupportManager {
    private final ReactInstanceManager manager;

    public DevSupportManager(ReactInstanceManager manager) {
        this.manager = manager;
    }

    public void handleReloadJS() {
        manager.destroy();
        manager.createReactContextInBackground();
    }

    public void showDevOptionsDialog() {
        Log.i("ReactNative", "developer options are not available in this stand-in");
    }
}
