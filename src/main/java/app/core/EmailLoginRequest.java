package app.core;

import at.dradatro.server.comm.resources.data.auth.LoginUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import java.util.Collections;

/**
 * POST auth/login with e-mail and password; the access token is asked for along with the user id.
 */
final class EmailLoginRequest implements ServerCall<LoginUserRequest, LoginUserResponse> {
    private final String email;
    private final String password;

    EmailLoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }

    @Override
    public LoginUserRequest createRequest() {
        LoginUserRequest request = new LoginUserRequest();
        request.setEmail(this.email);
        request.setPassword(this.password);
        request.setAdditionalAttributes(Collections.singletonList("accessToken"));
        return request;
    }

    @Override
    public LoginUserResponse parseResponse(String response) {
        return WebService.fromJson(response, LoginUserResponse.class);
    }
}
