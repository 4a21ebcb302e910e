// Stand-in for the Pushwoosh SDK's operation result (not served).
package com.pushwoosh.function;

public class Result<T, E extends Exception> {
    private final E exception;

    private Result(E exception) {
        this.exception = exception;
    }

    /**
     * The data is discarded; only success is recorded.
     */
    public static <T, E extends Exception> Result<T, E> fromData(T data) {
        return new Result<>(null);
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public E getException() {
        return exception;
    }
}
