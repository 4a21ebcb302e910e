/*
 * Runs the runtime permission flow for activities and fragments from one shared instance, where
 * integer keys select a PermissionInfo from permissionMap. requestPermission reports an already
 * granted entry at once, may show an explanatory dialog once per key (remembered in
 * SharedPreferences), then starts a system request and records it as the single pending request.
 * The host must forward its result to onRequestPermissionsResult, which clears the pending
 * request, re-checks the grant and notifies the requester. On denial it may explain again or offer
 * a settings snackbar or dialog, and onRequesterRecreated swaps in a new host for a pending
 * request after recreation.
 */
package com.dradatro.android.common.util.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dradatro.android.common.R;
import com.dradatro.android.logging.Logger;

import java.util.HashMap;

/**
 * Helper class for requesting permissions and handling requests in M.
 */
public class PermissionHelper {

    /**
     * A placeholder permission name that isPermissionGranted skips, so an entry made only of it
     * always counts as granted.
     */
    public static final String PERMISSION_NONE = "PERMISSION_NONE";

    /**
     * Keys index permissionMap and are appended to KEY_PERMISSIONS_EXPLAINED_PREFIX, so each key
     * has its own explained flag even where keys share a permission; key 7 gives
     * "permissions_explained.7".
     */
    public static final int KEY_PERMISSION_LOCATION = 1;
    public static final int KEY_PERMISSION_STORAGE_PHOTOS = 2;
    public static final int KEY_PERMISSION_STORAGE_DEV = 12;
    public static final int KEY_PERMISSION_MICROPHONE = 3;
    public static final int KEY_PERMISSION_GET_ACCOUNTS_GOOGLE_LOGIN = 4;
    public static final int KEY_PERMISSION_GET_ACCOUNTS_GOOGLE_FIT = 5;
    public static final int KEY_PERMISSION_CALENDAR = 6;
    public static final int KEY_PERMISSION_LOCATION_SLEEP = 7;
    public static final int KEY_PERMISSION_DOZE_MODE = 8;
    public static final int KEY_PERMISSION_LOCATION_LIBRA = 9;
    public static final int KEY_PERMISSION_CAMERA_HEARTRATE = 10;
    public static final int KEY_PERMISSION_MEDIA = 11;

    public static final int KEY_PERMISSION_CAMERA_GENERAL = 13;
    /**
     * Resolves to the camera permission from M on and to PERMISSION_NONE below it, so a grant
     * check on older platforms passes without a system call.
     */
    public static final String PERMISSION_CAMERA_INTENT = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            ? Manifest.permission.CAMERA : PERMISSION_NONE;

    public static final String KEY_PERMISSIONS_EXPLAINED_PREFIX = "permissions_explained.";

    /**
     * Used for every system request. Results are matched on the low 8 bits only, so 130 + 65536
     * still masks back to 130.
     */
    private static final int REQUEST_CODE_PERMISSION = 130;

    public static final String TAG = "PermissionHelper";

    private final HashMap<Integer, PermissionInfo> permissionMap = new HashMap<>(20);
    /**
     * Holds at most one outstanding request: requestPermissionInternal fills it,
     * onRequestPermissionsResult clears it and onRequesterRecreated replaces its requester.
     */
    private final PendingRequest pendingRequest = new PendingRequest();

    private static PermissionHelper instance;

    /**
     * Lazily created and synchronized, so all callers of getInstance share one map and one pending
     * request.
     */
    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    /**
     * alreadyExplained records whether the upfront dialog preceded this request, so a denial is
     * not explained twice.
     */
    public static class PendingRequest {
        public PermissionRequester requester;
        public boolean alreadyExplained;
    }

    public PermissionHelper() {
        createPermissionInfo(permissionMap);
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void createPermissionInfo(HashMap<Integer, PermissionInfo> permissionMap) {
        permissionMap.put(KEY_PERMISSION_LOCATION, new PermissionInfo(R.string.dialog_permission_gps_title, R.string.dialog_permission_gps_message,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION));
        permissionMap.put(KEY_PERMISSION_STORAGE_PHOTOS, new PermissionInfo(R.string.dialog_permission_storage_title_photos, R.string.dialog_permission_storage_message_photos, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        permissionMap.put(KEY_PERMISSION_STORAGE_DEV, new PermissionInfo(R.string.dialog_permission_storage_title, R.string.dialog_permission_storage_message, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        permissionMap.put(KEY_PERMISSION_MICROPHONE, new PermissionInfo(R.string.dialog_permission_mic_title, R.string.dialog_permission_mic_message, Manifest.permission.RECORD_AUDIO));
        permissionMap.put(KEY_PERMISSION_GET_ACCOUNTS_GOOGLE_LOGIN, new PermissionInfo(R.string.dialog_permission_get_accounts_google_login_title,
                R.string.dialog_permission_get_accounts_google_login_message, Manifest.permission.GET_ACCOUNTS));
        permissionMap.put(KEY_PERMISSION_GET_ACCOUNTS_GOOGLE_FIT, new PermissionInfo(R.string.dialog_permission_get_accounts_google_fit_title,
                R.string.dialog_permission_get_accounts_google_fit_message, Manifest.permission.GET_ACCOUNTS));
        permissionMap.put(KEY_PERMISSION_CALENDAR, new PermissionInfo(R.string.dialog_permission_get_calendar_title,
                R.string.dialog_permission_get_calendar_message, Manifest.permission.WRITE_CALENDAR));
        // The only entry built with a snackbar message, which showJustificationSnackBar displays.
        permissionMap.put(KEY_PERMISSION_LOCATION_SLEEP, new PermissionInfo(R.string.dialog_permission_gps_title,
                R.string.dialog_permission_gps_sleep_message, R.string.dialog_permission_gps_sleep_snackbar, Manifest.permission.ACCESS_COARSE_LOCATION));
        permissionMap.put(KEY_PERMISSION_DOZE_MODE, new PermissionInfo(R.string.dialog_permission_get_doze_mode_title,
                R.string.dialog_permission_doze_mode_message, Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS));
        permissionMap.put(KEY_PERMISSION_LOCATION_LIBRA, new PermissionInfo(R.string.dialog_permission_gps_title,
                R.string.dialog_permission_gps_libra_message, Manifest.permission.ACCESS_COARSE_LOCATION));
        permissionMap.put(KEY_PERMISSION_CAMERA_HEARTRATE, new PermissionInfo(R.string.dialog_permission_camera_heartrate_title,
                R.string.dialog_permission_camera_heartrate_message, Manifest.permission.CAMERA));
        permissionMap.put(KEY_PERMISSION_MEDIA, new PermissionInfo(R.string.dialog_permission_media_title,  R.string.dialog_permission_media_message,
                Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Built without a title or message, so rationaleDialogStringsAvailable is false and no
        // rationale dialog is offered on denial.
        permissionMap.put(KEY_PERMISSION_CAMERA_GENERAL, new PermissionInfo(Manifest.permission.CAMERA));
    }

    public void requestPermission(Activity activity, int permissionKey, boolean explainFirst) {
        PermissionRequester requester = new ActivityPermissionRequester(activity, permissionKey);
        requestPermission(requester, permissionKey, explainFirst);
    }

    public void requestPermission(Fragment fragment, int permissionKey, boolean explainFirst) {
        PermissionRequester requester = new FragmentPermissionRequester(fragment, permissionKey);
        requestPermission(requester, permissionKey, explainFirst);
    }

    /**
     * True only when every permission of the entry is granted.
     */
    public boolean isPermissionGranted(Context context, int permissionKey) {
        PermissionInfo info = permissionMap.get(permissionKey);
        return isPermissionGranted(context, info);
    }

    private void requestPermission(PermissionRequester requester, int permissionKey, boolean explainFirst) {
        PermissionInfo permissionInfo = permissionMap.get(permissionKey);
        Context context = requester.getContext();
        // An entry that is already granted is reported at once, and no system dialog or pending
        // request is created.
        boolean alreadyGranted = isPermissionGranted(context, permissionInfo);
        if (alreadyGranted) {
            requester.onPermissionGranted();
        } else {
            final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            final String explainedFirstKey = KEY_PERMISSIONS_EXPLAINED_PREFIX + permissionKey;
            // The explained flag lives in the app's private SharedPreferences named after the
            // package. It is set before the dialog is shown, so the upfront explanation appears at
            // most once per key, even if the user never confirms it.
            boolean explainedFirst = prefs.getBoolean(explainedFirstKey, false);
            if (explainFirst && !explainedFirst) {
                prefs.edit().putBoolean(explainedFirstKey, true).apply();
                AlertDialog dialog = createUpfrontDialog(requester, permissionInfo);
                dialog.show();
            } else {
                // Without an upfront dialog the request counts as not yet explained, so a denial
                // may still trigger an explanation.
                requestPermissionInternal(requester, permissionInfo, false);
            }
        }
    }

    private synchronized void requestPermissionInternal(PermissionRequester requester, PermissionInfo permissionInfo, boolean alreadyExplained) {
        // A second request while one is pending is dropped with only a log line, and its requester
        // receives no callback.
        if (pendingRequest.requester != null) {
            Logger.w(TAG, "requestPermission, ignored because of existing pending request");
        } else {
            pendingRequest.alreadyExplained = alreadyExplained;
            pendingRequest.requester = requester;
            requester.requestPermissions(permissionInfo.getPermissions(), REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * permissions and grantResults are ignored, because the outcome is re-read with
     * checkSelfPermission. With no view, a denial falls back to the settings dialog.
     */
    public synchronized void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        onRequestPermissionsResult(requestCode, null, false);
    }

    public synchronized void  onRequestPermissionsResult(int requestCode, View view) {
        // The view is used to offer the settings snackbar when no rationale is shown.
        onRequestPermissionsResult(requestCode, view, false);
    }

    public synchronized void  onRequestPermissionsResult(int requestCode, View view, boolean forceNotShowJustification) {
        // The pending request is cleared before any callback, so a callback may start a new
        // request. If the host is gone, the result is discarded but the slot is still freed.
        if (((requestCode & 0xff) == REQUEST_CODE_PERMISSION) && pendingRequest.requester != null) {
            PermissionRequester requester = pendingRequest.requester;
            pendingRequest.requester = null;
            if (requester.isValid()) {
                PermissionInfo permissionInfo = permissionMap.get(requester.getPermissionKey());
                boolean granted = isPermissionGranted(requester.getContext(), permissionInfo);
                boolean showRationale = shouldShowRationale(requester, permissionInfo);

                if (granted) {
                    requester.onPermissionGranted();
                } else {
                    requester.onPermissionDenied();
                    // On denial, nothing more is shown if the upfront dialog already ran.
                    // Otherwise a rationale dialog whose OK retries the request comes first, then
                    // the snackbar when a view is given, then the settings dialog;
                    // forceNotShowJustification suppresses only the last two.
                    if (!pendingRequest.alreadyExplained) {
                        if (showRationale) {
                            createUpfrontDialog(requester, permissionInfo).show();
                        } else if (view != null && !forceNotShowJustification) {
                            showJustificationSnackBar(requester.getContext(), permissionInfo, view);
                        } else if (!forceNotShowJustification) {
                            createJustificationDialog(requester.getContext(), permissionInfo).show();
                        }
                    }
                }
            }
        }
    }

    private void showJustificationSnackBar(final Context context, PermissionInfo permissionInfo, View view) {
        Snackbar snackbar = Snackbar.make(view, permissionInfo.getSnackBarMessage(context), Snackbar.LENGTH_LONG);

        // The action opens the app's system settings page through getAppSettingsIntent.
        snackbar.setAction(context.getString(R.string.settings), new View.OnClickListener() {
            @Override public void onClick(View view) {
                context.startActivity(getAppSettingsIntent(context));
            }
        });
        snackbar.show();
    }

    private AlertDialog createJustificationDialog(final Context context, PermissionInfo permissionInfo) {
        AlertDialog.Builder builder = createBaseDialog(context, permissionInfo);
        builder.setPositiveButton(R.string.dialog_permission_show_permission_overview, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                context.startActivity(getAppSettingsIntent(context));
            }
        });
        AlertDialog dialog = builder.create();
        // Tapping outside does not dismiss it, and the positive button is the only one offered.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private AlertDialog createUpfrontDialog(final PermissionRequester requester, final PermissionInfo permissionInfo) {
        AlertDialog.Builder builder = createBaseDialog(requester.getContext(), permissionInfo);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Re-requests with alreadyExplained true, so a further denial shows no second
                // explanation.
                requestPermissionInternal(requester, permissionInfo, true);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @NonNull
    private AlertDialog.Builder createBaseDialog(Context context, PermissionInfo permissionInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(permissionInfo.getTitle(context));
        builder.setMessage(permissionInfo.getMessage(context));
        return builder;
    }

    private boolean shouldShowRationale(PermissionRequester requester, PermissionInfo permissionInfo) {
        boolean showRationale = false;
        // Entries without a title never show a rationale; otherwise one permission asking for it
        // is enough. For the location entry, coarse false and fine true gives true.
        if (permissionInfo.rationaleDialogStringsAvailable()) {
            for (String perm : permissionInfo.getPermissions()) {
                showRationale = requester.shouldShowRequestPermissionRationale(perm);
                if (showRationale) {
                    break;
                }
            }
        }
        return showRationale;
    }

    /**
     * Starts true, so an entry with no permissions counts as granted; the first missing grant ends
     * the loop with false.
     */
    private boolean isPermissionGranted(Context context, PermissionInfo permissionInfo) {
        boolean granted = true;
        for (String perm : permissionInfo.getPermissions()) {
            if (perm.equals(PERMISSION_NONE)) continue;
            int grant = ContextCompat.checkSelfPermission(context, perm);
            if (grant != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        return granted;
    }

    /**
     * needed to handle short living objects when recreating activity/fragments while having a pending permission dialog
     *
     * @param permissionKey  the permission key
     * @param activity new activity to be set
     */
    public void onRequesterRecreated(int permissionKey, Activity activity){
        // Only a pending request for the same key is retargeted, and its alreadyExplained flag is
        // kept; any other key leaves the request untouched.
        if (isPendingRequestValid(permissionKey)) {
            pendingRequest.requester = new ActivityPermissionRequester(activity, permissionKey);
        }
    }

    public void onRequesterRecreated(int permissionKey, Fragment fragment){
        if (isPendingRequestValid(permissionKey)) {
            pendingRequest.requester = new FragmentPermissionRequester(fragment, permissionKey);
        }
    }

    private boolean isPendingRequestValid(int permissionKey) {
        return pendingRequest != null
                && pendingRequest.requester != null
                && pendingRequest.requester.getPermissionKey() == permissionKey;
    }
    /**
     * Compares the exact name against the permissions the package requests; a missing package or
     * an empty list gives false.
     */
    public static boolean hasPermissionInManifest(Context context, String permissionName) {
        final String packageName = context.getPackageName();
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            final String[] declaredPermisisons = packageInfo.requestedPermissions;
            if (declaredPermisisons != null && declaredPermisisons.length > 0) {
                for (String p : declaredPermisisons) {
                    if (p.equals(permissionName)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            //ignore
        }
        return false;
    }

    public static Intent getAppSettingsIntent(final Context context) {
        final Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        i.addCategory(Intent.CATEGORY_DEFAULT);
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity Context, as the
        // snackbar and the dialog do with the Context they are given.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return i;
    }
}
