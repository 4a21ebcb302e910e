/** Stand-in of the Emarsys SDK (mobile engage / inbox): kept on this machine, nothing is sent. */
package app.core;

import java.util.concurrent.Executor;

public class InAppMessageResponseHandler extends ResponseHandler {
    public InAppMessageResponseHandler(Executor executor, InAppResponseParser parser, ViewedMessageStore viewedStore, ClickStore clickStore, InAppDataStore dataStore) {
    }

    @Override
    protected boolean isValidResponse(ApiResponse apiResponse) {
        return false;
    }

    @Override
    protected void onResponse(ApiResponse apiResponse) {
    }
}
