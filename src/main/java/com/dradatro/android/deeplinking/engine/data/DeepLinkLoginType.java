package com.dradatro.android.deeplinking.engine.data;

/**
 * Whether a route needs a logged-in user: TRY opens it for anyone, REQUIRED only when logged in.
 */
public enum DeepLinkLoginType {
    TRY,
    REQUIRED
}
