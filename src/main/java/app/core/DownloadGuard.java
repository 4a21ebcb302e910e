/*
 * Gates a download behind three checks in order: more than 50 MB free in the app's files
 * directory, any network connection, then Wi-Fi. A failed space or connection check shows an error
 * dialog whose OK only closes it. Without Wi-Fi, a dialog appears whose OK still runs the callback
 * and whose Cancel does nothing. When every check passes, the callback runs at once.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.utils.ConnectivityReceiver;

import java.io.File;

public final class DownloadGuard {

    @FunctionalInterface
    public interface Callback {
        void run();
    }

    private static final float MINIMUM_FREE_SPACE_MB = 50.0F;

    public static void guardDownload(Context context, DownloadGuard.Callback callback) {
        // Free space is measured through the application context; the passed context is used only
        // for strings, connectivity and dialogs.
        final float availableMegabytes = availableMegabytes(RuntastyApp.getContext().getFilesDir());

        // The comparison is strict, so exactly 50.0 MB counts as too little.
        if (availableMegabytes > MINIMUM_FREE_SPACE_MB) {
            // Connectivity state is refreshed immediately before each of the two queries.
            ConnectivityReceiver.refresh();
            if (!ConnectivityReceiver.isConnected(context)) {
                showErrorDialog(
                        context,
                        null,
                        context.getString(com.dradatro.android.runtasty.lite.R.string.runtasty_error_message_download_failed),
                        context.getString(com.dradatro.android.runtasty.lite.R.string.runtasty_error_message_internet_connection),
                        false);
                return;
            }

            ConnectivityReceiver.refresh();
            if (!ConnectivityReceiver.isWifiConnected(context)) {
                showErrorDialog(
                        context,
                        callback,
                        null,
                        context.getString(com.dradatro.android.runtasty.lite.R.string.runtasty_error_message_no_wifi),
                        true);
                return;
            }

            callback.run();
        } else {
            showErrorDialog(
                    context,
                    null,
                    context.getString(com.dradatro.android.runtasty.lite.R.string.runtasty_error_message_download_failed),
                    context.getString(com.dradatro.android.runtasty.lite.R.string.runtasty_error_message_disk_space),
                    false);
        }
    }

    /**
     * Multiplies block size by available blocks and divides by 1048576: 4096-byte blocks × 25600
     * blocks = 104857600 bytes = 100 MB.
     */
    private static float availableMegabytes(@NonNull File storage) {
        final StatFs statFs = new StatFs(storage.getPath());
        final long availableBytes;

        // The long getters exist from API 18; older releases return int, so the else branch widens
        // both to long before multiplying to keep large volumes from overflowing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            availableBytes = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
        } else {
            //noinspection deprecation
            availableBytes = (long) statFs.getBlockSize() * (long) statFs.getAvailableBlocks();
        }

        return availableBytes / 1048576F; // 1024*1024 bytes per megabyte
    }

    /**
     * Title and body are set only when non-null; OK is always present and wraps the callback, so a
     * null callback leaves OK just dismissing the dialog.
     */
    private static void showErrorDialog(
            Context context,
            @Nullable Callback callback,
            @Nullable String errorTitle,
            @Nullable String errorBody,
            boolean shouldShowNegativeButton) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (errorTitle != null) {
            builder.setTitle(errorTitle);
        }

        if (errorBody != null) {
            builder.setMessage(errorBody);
        }

        builder.setPositiveButton(context.getString(android.R.string.ok),
                new ConfirmDialogListener(callback));

        if (shouldShowNegativeButton) {
            builder.setNegativeButton(context.getString(android.R.string.cancel),
                    NoOpDialogListener.INSTANCE);
        }

        builder.create().show();
    }

}
