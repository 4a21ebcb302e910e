/*
 * Registers the app's native modules with React Native. The package is built once with an activity
 * provider and a friends configuration, and each call to createNativeModules hands those shared
 * objects to fresh module instances bound to the given React context. It contributes no JavaScript
 * modules and no view managers, returning empty lists for both.
 */
package com.dradatro.android.content.react.packages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dradatro.android.content.react.ActivityProvider;
import com.dradatro.android.content.react.modules.AdModule;
import com.dradatro.android.content.react.modules.ContentModule;
import com.dradatro.android.content.react.modules.FriendsModule;
import com.dradatro.android.content.react.modules.SharedPreferencesModule;
import com.dradatro.android.friends.FriendsConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("ALL")
public class DradatroReactPackage implements ReactPackage {

    /**
     * Passed to each ContentModule created, so every module set built by this package shares the
     * same provider.
     */
    private final ActivityProvider activityProvider;
    private final FriendsConfiguration friendsConfiguration;

    public DradatroReactPackage(ActivityProvider activityProvider, FriendsConfiguration friendsConfiguration) {
        this.activityProvider = activityProvider;
        this.friendsConfiguration = friendsConfiguration;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Builds a new list with four fresh modules on every call; only ContentModule and
        // FriendsModule receive the constructor arguments.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new ContentModule(reactContext, activityProvider));
        modules.add(new SharedPreferencesModule(reactContext));
        modules.add(new AdModule(reactContext));
        modules.add(new FriendsModule(reactContext, friendsConfiguration));
        return modules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> modules = new ArrayList<>();
        return modules;
    }
}
