/*
 * Holds the string resource ids for a permission's dialog title, message and optional snackbar
 * text, together with the permission names that are checked and requested as one group.
 */
package com.dradatro.android.common.util.permission;

import android.content.Context;

/**
 * helper class for holding info about permissions (needed to show request dialog).
 */
public class PermissionInfo {

    //needed as strings
    private int title;
    private int message;

    private String[] permissions;
    /**
     * Stays -1 unless the four-argument constructor sets it.
     */
    private int snackBarMessage = -1;

    /**
     * Leaves title and message at 0, which rationaleDialogStringsAvailable treats as having no
     * dialog text.
     */
    public PermissionInfo(String... permissions) {
        this.permissions = permissions;
    }

    public PermissionInfo(int title, int message, String... permissions) {
        this(permissions);
        this.title = title;
        this.message = message;
    }

    public PermissionInfo(int title, int message, int snackBarMessage, String... permissions) {
        this(title, message, permissions);
        this.snackBarMessage = snackBarMessage;
    }

    public String getTitle(Context context) {
        return context.getString(title);
    }
    public String getMessage(Context context) {
        return context.getString(message);
    }

    /**
     * Returns the stored array itself, which is the varargs array given to the constructor.
     */
    public String[] getPermissions() {
        return permissions;
    }

    public String getSnackBarMessage(Context context) {
        return context.getString(snackBarMessage);
    }

    public boolean rationaleDialogStringsAvailable() {
        return title != 0;
    }
}
