/*
 * Holds one request: the permission names, plus string resource ids for the rationale dialog's
 * title and message and an optional snackbar text. Title and message stay 0 when not given, and
 * snackbarMessage stays -1.
 */
package app.core;

public final class PermissionRequest {

    int title;
    int message;
    int snackbarMessage = -1;

    String[] permissions;

    public PermissionRequest(String... permissions) {
        this.permissions = permissions;
    }

    public PermissionRequest(int title, int message, String... permissions) {
        this(permissions);
        this.title = title;
        this.message = message;
    }

    public PermissionRequest(int title, int message, int snackbarMessage, String... permissions) {
        this(title, message, permissions);
        this.snackbarMessage = snackbarMessage;
    }

}
