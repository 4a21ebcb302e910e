/*
 * Receives one of two outcomes of a login requirement: failure or success.
 */
package app.core;

public interface LoginCallback {
    public void onLoginFailed();

    public void onLoginSucceeded();
}
