/*
 * Builds the body of a user-existence check from the e-mail and Facebook user id fixed at
 * construction. It parses the reply text into a CheckUserExistResponse through
 * WebserviceConverter.unmarshall.
 */
package app.core;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistRequest;
import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;

/**
 * Asks the backend whether an account exists for an e-mail address or a Facebook user id.
 */
public final class CheckUserExistsRequest implements Converter2<CheckUserExistRequest, CheckUserExistResponse> {
    private final String email;
    private final long fbUserId;

    public CheckUserExistsRequest(String email, long fbUserId) {
        this.email = email;
        this.fbUserId = fbUserId;
    }

    @Override
    public final CheckUserExistRequest createRequest() {
        CheckUserExistRequest request = new CheckUserExistRequest();
        request.setEmail(email);
        // Both values go into every request, so a caller checking only by e-mail still passes some
        // fbUserId.
        request.setFbUserId(fbUserId);
        return request;
    }

    @Override
    public final CheckUserExistResponse parseResponse(String response) {
        return WebserviceConverter.unmarshall(response, CheckUserExistResponse.class);
    }
}
