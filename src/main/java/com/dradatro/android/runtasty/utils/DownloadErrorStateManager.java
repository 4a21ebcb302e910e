/*
 * Gates a video download on three checks in order: free internal storage, then network
 * connectivity, then whether the connection is Wi-Fi. It either starts the download through the
 * caller's Callback or shows an alert instead. Only the Wi-Fi case can still lead to the download,
 * because its dialog's OK button calls the callback while the other dialogs get a null callback
 * and just close. Every method is static and none keeps state.
 */
package com.dradatro.android.runtasty.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.support.v7.app.AlertDialog;

import com.dradatro.android.runtasty.R;
import com.dradatro.android.runtasty.RuntastyApp;

import java.io.File;

public class DownloadErrorStateManager {

    /**
     * Threshold in megabytes; the check is strict, so exactly 50 MB available fails.
     */
    private static final int MIN_FREE_DISK_SPACE_MB = 50;

    public static void checkStates(Context context, Callback callback) {

        // Disk space is tested first, so a full device reports the storage error even when it is
        // also offline.
        boolean isDiskSpaceEnough = checkDiskSpace();

        if (isDiskSpaceEnough) {
            if (!ConnectivityReceiver.getInstance().isConnected(context)) {
                showDialog(
                        context,
                        null,
                        context.getString(R.string.runtasty_error_message_download_failed),
                        context.getString(R.string.runtasty_error_message_internet_connection),
                        true,
                        false
                );
                return;
            }

            // Reached only when connected; a non-Wi-Fi connection asks for confirmation with OK
            // and Cancel instead of failing outright.
            if (!ConnectivityReceiver.getInstance().isWifiConnected(context)) {
                showDialog(
                        context,
                        callback,
                        null,
                        context.getString(R.string.runtasty_error_message_no_wifi),
                        true,
                        true
                );
                return;
            }

            // All checks passed, so the download starts without any dialog.
            callback.setupVideoDownload();
            return;
        }
        showDialog(
                context,
                null,
                context.getString(R.string.runtasty_error_message_download_failed),
                context.getString(R.string.runtasty_error_message_disk_space),
                true,
                false
        );
    }

    private static boolean checkDiskSpace() {
        // Measures the app's internal files directory from the application context, not the
        // context passed to checkStates.
        return megabytesAvailable(RuntastyApp.getContext().getFilesDir()) > MIN_FREE_DISK_SPACE_MB;
    }

    private static float megabytesAvailable(File f) {
        StatFs stat = new StatFs(f.getPath());
        long bytesAvailable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bytesAvailable = getAvailableBytes(stat);
        } else {
            // Only the int getters exist before API 18; casting the block size to long first keeps
            // the product from overflowing, e.g. 4096-byte blocks times 1,000,000 blocks is about
            // 4.1 billion, past the int range.
            bytesAvailable = (long) stat.getBlockSize() * stat.getAvailableBlocks();
        }
        // Bytes to megabytes as a float, e.g. 104,857,600 bytes gives 100.0.
        return bytesAvailable / (1024f * 1024f);
    }

    /**
     * Kept in its own method so the API 18 long getters are reached only behind the version check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static long getAvailableBytes(StatFs statFs) {
        return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
    }

    private static void showDialog(
            Context context,
            Callback videoDownloadCallback,
            String title,
            String message,
            boolean addPositiveButton,
            boolean addCancelButton) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (title != null) {
            builder.setTitle(title);
        }

        if (message != null) {
            builder.setMessage(message);
        }

        if (addPositiveButton) {
            String okButtonText = context.getString(android.R.string.ok);
            builder.setPositiveButton(
                    okButtonText,
                    (dialog, which) -> {
                        // Dialogs built without a callback still get an OK button, which then only
                        // dismisses.
                        if (videoDownloadCallback != null) {
                            videoDownloadCallback.setupVideoDownload();
                        }
                    }
            );
        }

        if (addCancelButton) {
            String cancelButtonText = context.getString(android.R.string.cancel);
            builder.setNegativeButton(
                    cancelButtonText,
                    (dialog, whichButton) -> {
                    }
            );
        }

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @FunctionalInterface
    public interface Callback {
        void setupVideoDownload();
    }

}
