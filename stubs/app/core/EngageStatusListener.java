/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

public interface EngageStatusListener {
    void onError(String id, Exception error);

    void onMessage(String id, String message);
}
