/*
 * Contract for checking login and reporting the outcome to a LoginCallback.
 */
package app.core;

public interface LoginRequirement {
    public void requireLogin(LoginCallback loginCallback);
}
