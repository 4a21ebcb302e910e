package com.dradatro.android.common.util.behaviour;

/**
 * Default activity interceptor handed out by ProjectConfiguration; projects that intercept activities subclass it.
 */
public class BaseActivityInterceptor {
}
