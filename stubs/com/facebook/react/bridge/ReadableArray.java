/* Stand-in for React Native (the JS engine cannot run on this JVM): only the members the app calls. */
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    ReadableType getType(int index);

    boolean getBoolean(int index);

    int getInt(int index);

    String getString(int index);

    ReadableMap getMap(int index);
}
