package com.dradatro.android.common.util.permission;

import android.content.Context;

/**
 * Uses literal strings instead of resources. The inherited title resource stays 0, so no rationale
 * dialog is offered.
 */
public class TextPermissionInfo extends PermissionInfo {

    private String title;
    private String message;

    public TextPermissionInfo(String title, String message, String... permissions) {
        super(permissions);
        this.title = title;
        this.message = message;

    }

    /**
     * Ignores context and returns the literal string.
     */
    @Override public String getTitle(Context context) {
        return title;
    }

    @Override public String getMessage(Context context) {
        return message;
    }
}
