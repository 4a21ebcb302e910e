/*
 * Keeps the running application object in a static field, set in onCreate, so other code can reach
 * it through getInstance.
 */
package com.dradatro.android.appcontextprovider;

import android.support.multidex.MultiDexApplication;

public class RtApplication extends MultiDexApplication {

    private static volatile RtApplication instance;

    public static RtApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RtApplication.instance = this;
    }
}
