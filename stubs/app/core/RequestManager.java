/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class RequestManager {
    private final Executor executor;
    private final ResponseChain responseChain;
    // Requests stay here: the service is not reachable from this machine.
    public final List<EngageRequest> requests = new ArrayList<>();

    public RequestManager(Executor executor, ConnectionFactory connectionFactory, StorageFactory storageFactory, ResponseChain responseChain) {
        this.executor = executor;
        this.responseChain = responseChain;
    }

    public void send(final EngageRequest request) {
        submit(request, new Callback() {
            @Override
            public void onSuccess(ApiResponse response) {
                responseChain.onResponse(request.url, response);
            }

            @Override
            public void onError(Exception error) {
                responseChain.onError(request.url, error);
            }
        });
    }

    /**
     * Each request is only added to the list and then failed with an IOException on the executor,
     * whereas the SDK's request manager sends it over HTTP.
     */
    public void submit(final EngageRequest request, final Callback callback) {
        synchronized (requests) {
            requests.add(request);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onError(new IOException("Not reachable: " + request.url));
            }
        });
    }

    public interface Callback {
        void onSuccess(ApiResponse response);

        void onError(Exception error);
    }
}
