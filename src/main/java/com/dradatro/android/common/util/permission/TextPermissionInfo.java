package com.dradatro.android.common.util.permission;

import android.content.Context;

/**
 * Uses literal strings instead of resources. A rationale dialog is offered whenever a title is given.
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

    @Override public boolean rationaleDialogStringsAvailable() {
        return title != null;
    }
}
