/* Stand-in for React Native (the JS engine cannot run on this JVM): only the members the app calls. */
package com.facebook.react.uimanager;

public class IllegalViewOperationException extends RuntimeException {
    public IllegalViewOperationException(String message) {
        super(message);
    }
}
