package com.dradatro.android.common.util;

/**
 * Constants shared by the apps built on the common framework.
 */
public final class CommonConstants {

    private CommonConstants() {
    }

    /** The kind of app a project configuration describes; a configuration may name none. */
    public enum DradatroAppType {
    }
}
