/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

public abstract class ResponseHandler {
    protected abstract boolean isValidResponse(ApiResponse apiResponse);

    protected abstract void onResponse(ApiResponse apiResponse);

    public void handle(ApiResponse apiResponse) {
        if (isValidResponse(apiResponse)) {
            onResponse(apiResponse);
        }
    }
}
