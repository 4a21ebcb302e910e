/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

import java.lang.ref.WeakReference;
import java.util.List;

public class ResponseChain {
    public final List<ResponseHandler> handlers;
    public final String defaultChannel;
    public WeakReference<EngageStatusListener> statusListenerRef;

    public ResponseChain(List<ResponseHandler> handlers, String defaultChannel) {
        this.handlers = handlers;
        this.defaultChannel = defaultChannel;
    }

    public void onResponse(String id, ApiResponse response) {
        for (ResponseHandler handler : handlers) {
            handler.handle(response);
        }
        EngageStatusListener listener = statusListenerRef == null ? null : statusListenerRef.get();
        if (listener != null) {
            listener.onMessage(id, response.body);
        }
    }

    public void onError(String id, Exception error) {
        EngageStatusListener listener = statusListenerRef == null ? null : statusListenerRef.get();
        if (listener != null) {
            listener.onError(id, error);
        }
    }
}
