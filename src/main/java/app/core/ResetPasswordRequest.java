package app.core;

/**
 * POST auth/resetPassword for an e-mail address; the answer has no body.
 */
final class ResetPasswordRequest implements ServerCall<at.dradatro.server.comm.resources.data.auth.ResetPasswordRequest, Void> {
    private final String email;

    ResetPasswordRequest(String email) {
        this.email = email;
    }

    @Override
    public at.dradatro.server.comm.resources.data.auth.ResetPasswordRequest createRequest() {
        at.dradatro.server.comm.resources.data.auth.ResetPasswordRequest request = new at.dradatro.server.comm.resources.data.auth.ResetPasswordRequest();
        request.setEmail(this.email);
        return request;
    }

    @Override
    public Void parseResponse(String response) {
        return null;
    }
}
