package app.core;

/**
 * Posted (sticky) when the backend could not build the share posts.
 */
public class ErrorResult {
    public final Exception exception;

    public ErrorResult(Exception exception) {
        this.exception = exception;
    }
}
