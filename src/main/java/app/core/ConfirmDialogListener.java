/*
 * Dialog button listener that runs an optional callback on click, whichever button or dialog fired
 * it; a null callback makes the click do nothing.
 */
package app.core;

import android.content.DialogInterface;
import android.support.annotation.Nullable;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    @Nullable
    private final DownloadGuard.Callback callback;

    ConfirmDialogListener(@Nullable DownloadGuard.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.run();
        }
    }
}
