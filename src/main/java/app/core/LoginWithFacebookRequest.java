/*
 * Wraps a Facebook OAuth token in a login body and parses the reply; each createRequest call
 * builds a fresh request object from the stored token.
 */
package app.core;

import at.dradatro.server.comm.resources.data.auth.LoginFacebookUserRequest;
import at.dradatro.server.comm.resources.data.auth.LoginUserResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the Facebook login (WebService.loginUser): the Facebook OAuth token, answered with the
 * user id and the access token.
 */
public final class LoginWithFacebookRequest implements Converter2<LoginFacebookUserRequest, LoginUserResponse> {
    private final String accessToken;

    public LoginWithFacebookRequest(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public final LoginFacebookUserRequest createRequest() {
        LoginFacebookUserRequest request = new LoginFacebookUserRequest();
        request.setAccessToken(accessToken);
        request.setTokenType("OAuth2.0");
        // Asks for one extra attribute, "accessToken", in the answer; the list is new on every
        // call.
        List<String> attributes = new ArrayList<>();
        attributes.add("accessToken");
        request.setAdditionalAttributes(attributes);
        return request;
    }

    @Override
    public final LoginUserResponse parseResponse(String response) {
        // The raw reply text goes to WebserviceConverter.unmarshall with LoginUserResponse as the
        // target type.
        return WebserviceConverter.unmarshall(response, LoginUserResponse.class);
    }
}
