package com.dradatro.android.interfaces;

/**
 * Receives the outcome of a Facebook login: a token and id on success, or the failure cause.
 */
public interface FacebookLoginListener {

  /**
   * Will be called on successful login
   *
   * @param token  facebook access token
   * @param userId facebook user id
   */
  public void onLoginSucceeded(String token, long userId);

  /**
   * Will be called when Facebook login fails
   *
   * @param isSSOFailure If true indicates that single-sign-on auth failed.
   * @param exception    Exception thrown while handling login
   */
  public void onLoginFailed(boolean isSSOFailure, Exception exception);
}
