/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

public interface ResultListener<T> {
    void onSuccess(T result);

    void onError(Exception exception);
}
