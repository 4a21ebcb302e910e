/*
 * Implemented by the Application so that LoginConfig.fromContext can obtain the login config.
 */
package app.core;

public interface LoginConfigProvider {
    LoginConfig getLoginConfig();
}
