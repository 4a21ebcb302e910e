/*
 * A step run after login that reports its outcome through the given callback.
 */
package com.dradatro.android.common.util.login;

public interface PostLoginAction {
    void run(PostLoginActionCallback callback);
}
