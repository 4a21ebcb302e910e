/*
 * Outcome hooks for a post-login step: success, an error to continue past, or an error that stops
 * and names the action.
 */
package com.dradatro.android.common.util.login;

public interface PostLoginActionCallback {
    void onActionSuccess();
    void onActionErrorContinue();
    void onActionErrorStop(String actionName);

}
