package app.core;

import at.dradatro.server.comm.resources.data.auth.RegisterUserRequest;
import at.dradatro.server.comm.resources.data.auth.RegisterUserResponse;

/**
 * WebService calls built from a ready request body.
 */
final class WebRequests {

    private WebRequests() {
    }

    /** POST auth/register with the given registration; the answer carries user id and token. */
    static final class RegisterUser implements ServerCall<RegisterUserRequest, RegisterUserResponse> {
        private final RegisterUserRequest request;

        RegisterUser(RegisterUserRequest request) {
            this.request = request;
        }

        @Override
        public RegisterUserRequest createRequest() {
            return this.request;
        }

        @Override
        public RegisterUserResponse parseResponse(String response) {
            return WebService.fromJson(response, RegisterUserResponse.class);
        }
    }
}
