/*
 * Maps request codes to PermissionRequest entries and runs runtime permission requests through a
 * PermissionRequester. requestPermission reports success at once if everything is already granted;
 * otherwise startRequest puts the requester into the single pending slot and asks the system.
 * onRequestPermissionsResult empties that slot, checks the grants again and notifies the
 * requester. If the request was denied, it may show a rationale dialog whose OK button starts the
 * request again with skipRationale set. While one request is pending, a new one is dropped with a
 * warning.
 */
package app.core;

import com.dradatro.android.common.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.HashMap;

public final class PermissionHelper {
    /**
     * On API 23 and higher this is the camera permission; on older releases it is the placeholder
     * "PERMISSION_NONE", which hasPermissions skips, so the check passes there.
     */
    public static final String cameraPermission = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? "android.permission.CAMERA" : "PERMISSION_NONE";
    private static PermissionHelper instance;
    /**
     * Keyed by request code. Codes 2, 11 and 12 all ask for WRITE_EXTERNAL_STORAGE, and codes 4
     * and 5 both ask for GET_ACCOUNTS, each with its own dialog text.
     */
    public final HashMap<Integer, PermissionRequest> requests = new HashMap<>(20);
    /**
     * Holds at most one request in flight; a non-null activity means the system has been asked and
     * no result has been handled yet.
     */
    private final PendingRequest pending = new PendingRequest();

    public PermissionHelper() {
        requests.put(1,
                new PermissionRequest(
                        R.string.dialog_permission_gps_title,
                        R.string.dialog_permission_gps_message,
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION"
                )
        );
        requests.put(2,
                new PermissionRequest(
                        R.string.dialog_permission_storage_title_photos,
                        R.string.dialog_permission_storage_message_photos,
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                )
        );
        requests.put(12,
                new PermissionRequest(
                        R.string.dialog_permission_storage_title,
                        R.string.dialog_permission_storage_message,
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                )
        );
        requests.put(3,
                new PermissionRequest(
                        R.string.dialog_permission_mic_title,
                        R.string.dialog_permission_mic_message,
                        "android.permission.RECORD_AUDIO"
                )
        );
        requests.put(4,
                new PermissionRequest(
                        R.string.dialog_permission_get_accounts_google_login_title,
                        R.string.dialog_permission_get_accounts_google_login_message,
                        "android.permission.GET_ACCOUNTS"
                )
        );
        requests.put(5,
                new PermissionRequest(
                        R.string.dialog_permission_get_accounts_google_fit_title,
                        R.string.dialog_permission_get_accounts_google_fit_message,
                        "android.permission.GET_ACCOUNTS"
                )
        );
        requests.put(6,
                new PermissionRequest(
                        R.string.dialog_permission_get_calendar_title,
                        R.string.dialog_permission_get_calendar_message,
                        "android.permission.WRITE_CALENDAR"
                )
        );
        // Code 7 is the only entry that sets a snackbar message.
        requests.put(7,
                new PermissionRequest(
                        R.string.dialog_permission_gps_title,
                        R.string.dialog_permission_gps_sleep_message,
                        R.string.dialog_permission_gps_sleep_snackbar,
                        "android.permission.ACCESS_COARSE_LOCATION"
                )
        );
        requests.put(8,
                new PermissionRequest(
                        R.string.dialog_permission_get_doze_mode_title,
                        R.string.dialog_permission_doze_mode_message,
                        "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS"
                )
        );
        requests.put(9,
                new PermissionRequest(
                        R.string.dialog_permission_gps_title,
                        R.string.dialog_permission_gps_libra_message,
                        "android.permission.ACCESS_COARSE_LOCATION"
                )
        );
        requests.put(10,
                new PermissionRequest(
                        R.string.dialog_permission_camera_heartrate_title,
                        R.string.dialog_permission_camera_heartrate_message,
                        "android.permission.CAMERA"
                )
        );
        requests.put(11,
                new PermissionRequest(
                        R.string.dialog_permission_media_title,
                        R.string.dialog_permission_media_message,
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                )
        );
        // Built without title or message, so title stays 0 and no rationale dialog is ever shown
        // for code 13.
        requests.put(13,
                new PermissionRequest(
                        "android.permission.CAMERA"
                )
        );
    }

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public final void requestPermission(PermissionRequester activity, int requestCode) {
        // requestCode must be a key of requests; for an unknown code this gives null, and
        // hasPermissions then throws a NullPointerException.
        PermissionRequest permissionRequest = requests.get(requestCode);
        Context context = activity.getContext();
        if (hasPermissions(context, permissionRequest)) {
            activity.notifyPermissionsRequested();
        } else {
            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            preferences.getBoolean("permissions_explained." + requestCode, false);
            // Always passes false, so a denial of this first request may still lead to a rationale
            // dialog.
            startRequest(activity, permissionRequest, false);
        }
    }

    /**
     * @param activity          to request the permission.
     * @param permissionRequest {@link PermissionRequest}
     * @param skipRationale     If true a rationale already explaining why a permission should be requested was shown.
     */
    final synchronized void startRequest(PermissionRequester activity, PermissionRequest permissionRequest, boolean skipRationale) {
        // A dropped request gets no notify callback, so the requester hears nothing about it.
        if (pending.activity != null) {
            Logger.tag("PermissionHelper").w("requestPermission, ignored because of existing pending request");
        } else {
            pending.skipRationale = skipRationale;
            // The slot is filled before the system is asked, so the result callback can find the
            // requester.
            pending.activity = activity;
            // ask the system for the permissions
            activity.requestPermissions2(permissionRequest.permissions);
        }
    }

    public final synchronized void onRequestPermissionsResult(int requestCode) {
        // Only codes whose low 8 bits equal 130 are handled; for example 386 (256 + 130) matches.
        // A result that arrives while nothing is pending is ignored.
        if ((requestCode & 0xff) != 130 || pending.activity == null)
            return;
        // The slot is emptied before the validity check, so an invalid requester still frees it
        // for later requests.
        PermissionRequester activity = pending.activity;
        // reset pending
        pending.activity = null;

        // check if activity is valid
        if (!activity.isValid())
            return;

        // The entry is looked up by the requester's own requestCode field, not by the code passed
        // to this method.
        PermissionRequest permissionRequest = requests.get(activity.requestCode);

        boolean hasPermission = hasPermissions(activity.getContext(), permissionRequest);
        // A title of 0 means the entry has no rationale text, so the system's rationale flag is
        // not even consulted.
        boolean shouldShowRationale = permissionRequest.title != 0
                && shouldShowRequestPermissionRationale(activity, permissionRequest.permissions);
        if (hasPermission) {
            activity.notifyPermissionsRequested();
        } else {
            // The denial is reported before any rationale dialog, so the requester sees a denied
            // result even if it is asked again.
            activity.notifyPermissionsDenied();
            // keep asking for permissions
            if (!pending.skipRationale && shouldShowRationale) {
                // explain why the permissions are needed, then ask again
                Context context = activity.getContext();
                String title = context.getString(permissionRequest.title);
                String message = context.getString(permissionRequest.message);
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(title);
                builder.setMessage(message);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        // Passing true means that if the user denies the second request too, the
                        // dialog is not shown again, which ends the loop.
                        startRequest(activity, permissionRequest, true);
                    }
                });
                final Dialog dialog = builder.create();
                // Tapping outside the dialog does not close it, so the user has to see the
                // explanation before it goes away.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    /**
     * Returns false at the first permission that is neither the placeholder nor granted; an empty
     * permission array gives true.
     */
    public static boolean hasPermissions(Context context, PermissionRequest permissionRequest) {
        for (String permission : permissionRequest.permissions) {
            if (!permission.equals("PERMISSION_NONE") && ContextCompat.checkSelfPermission(context, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as any one of the permissions asks for a rationale.
     */
    private static boolean shouldShowRequestPermissionRationale(PermissionRequester activity, String[] permissions) {
        for (String permission : permissions) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the permission appears in the package's requested-permission list. It returns
     * false if the list is missing or empty, or if the package lookup throws
     * NameNotFoundException.
     */
    public static boolean isPermissionDeclared(Context context, String permission) {
        boolean ret = false;
        String pkgName = context.getPackageName();
        get_perm:
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName,
                    PackageManager.GET_PERMISSIONS);
            String[] reqpermissions = packageInfo.requestedPermissions;
            if (reqpermissions == null || reqpermissions.length <= 0) {
                // Leaves the labeled try block with ret still false.
                break get_perm;
            }
            for (String reqpermission : reqpermissions) {
                if (reqpermission.equals(permission)) {
                    ret = true;
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            ret = false;
        }
        return ret;
    }

    /**
     * The one pending slot: skipRationale records whether a rationale dialog was already shown for
     * this request.
     */
    public static final class PendingRequest {
        public PermissionRequester activity;
        public boolean skipRationale;
    }
}
