/*
 * The three outcomes SsoLoginCallable returns from its login attempt.
 */
package app.core;

public enum SsoLoginResult {
   LOGIN_SUCCESS,
   SSO_MULTI_USER,
   NO_SSO_POSSIBLE;
}
