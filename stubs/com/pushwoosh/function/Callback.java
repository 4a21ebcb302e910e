// Stand-in for the Pushwoosh SDK's callback (not served).
package com.pushwoosh.function;

public interface Callback<T, E extends Exception> {
    void process(Result<T, E> result);
}
