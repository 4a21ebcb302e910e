// Stand-in for the Pushwoosh SDK's error type (not served).
package com.pushwoosh.exception;

public class PushwooshException extends Exception {
    public PushwooshException(String message) {
        super(message);
    }
}
