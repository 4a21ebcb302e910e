// Stand-in for the Pushwoosh SDK's in-app event error (not served).
package com.pushwoosh.exception;

public class PostEventException extends PushwooshException {
    public PostEventException(String message) {
        super(message);
    }
}
