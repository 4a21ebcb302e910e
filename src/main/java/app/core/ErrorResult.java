package app.core;

/**
 * Posted (sticky) when the backend could not build the share posts.
 */
public class ErrorResult {
    public final Exception error;

    public ErrorResult(Exception exception) {
        this.error = exception;
    }
}
