/* Stand-in for React Native (the JS engine cannot run on this JVM): only the members the app calls. */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();

    void onCatalystInstanceDestroy();
}
