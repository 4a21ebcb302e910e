/* Stand-in for React Native (the JS engine cannot run on this JVM): only the members the app calls. */
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
}
