/*
 * Mutable outcome of a sign-in attempt: a state plus, depending on the constructor used, user info
 * or an error message. The field that is not set stays null.
 */
package app.core;

public final class SignInResult {
    public SignInState state;
    public String errorMessage;
    public SocialUserInfo payload;

    public SignInResult(SignInState state) {
        this.state = state;
    }

    public SignInResult(SignInState state, SocialUserInfo payload) {
        this.state = state;
        this.payload = payload;
    }

    public SignInResult(SignInState state, String errorMessage) {
        this.state = state;
        this.errorMessage = errorMessage;
    }

    public enum SignInState {
        NO_INTERNET, GOOGLE_SIGN_IN_ERROR, GOOGLE_SIGN_IN_SUCCESS, REQUEST_AUTHORIZATION, USER_CANCELLED
    }
}
