package app.core;

/**
 * Optional. DeepLinkConfiguration may return no checker at all.
 */
public interface LoginChecker
{
    boolean isLoggedIn();
}
