/*
 * Exposes an app-private key/value store named "content" to React Native JavaScript through
 * promise-based methods. The reads resolve with the stored value or the caller's default. The
 * writes store a value or, when given null, delete the key. A single SharedPreferences handle,
 * opened in the constructor, serves every call. Writes are queued with apply, so the promise may
 * resolve before the change reaches disk, though later reads through the same handle already see
 * it.
 */
package com.dradatro.android.content.react.modules;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class SharedPreferencesModule extends ReactContextBaseJavaModule {

    private static final String SHARED_PREFS_NAME = "content";

    private SharedPreferences prefs;

    public SharedPreferencesModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.prefs = reactContext.getApplicationContext().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getName() {
        return "SharedPreferencesModule";
    }

    @ReactMethod
    public void getBoolean(String key, boolean defaultValue, Promise promise) {
        promise.resolve(this.prefs.getBoolean(key, defaultValue));
    }

    @ReactMethod
    public void getString(String key, String defaultValue, Promise promise) {
        promise.resolve(this.prefs.getString(key, defaultValue));
    }

    @ReactMethod
    public void putBoolean(String key, Boolean value, Promise promise) {
        SharedPreferences.Editor editor = this.prefs.edit();
        // The boxed Boolean lets JavaScript pass null, which clears the key so later getBoolean
        // calls fall back to their default.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putBoolean(key, value);
        }
        editor.apply();

        // Resolves with the argument itself, null after a removal, without reading the store
        // again.
        promise.resolve(value);
    }

    @ReactMethod
    public void putString(String key, String value, Promise promise) {
        SharedPreferences.Editor editor = this.prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();

        promise.resolve(value);
    }
}
