/*
 * Handles the answer to the delete-videos dialog. Only the positive button acts: it removes each
 * entry in the app's files directory whose name contains .mp4, then shows a short success toast.
 * Any other button leaves everything as it is.
 */
package app.core;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dradatro.android.runtasty.RuntastyApp;
import com.dradatro.android.runtasty.lite.R;

import java.io.File;

final class DeleteVideosDialogListener implements DialogInterface.OnClickListener {
    private final ProfileFragment fragment;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: {
                // removes all stored videos from the app's files directory
                File filesDir = RuntastyApp.getContext().getFilesDir();
                if (filesDir.isDirectory()) {
                    String[] fileNames = filesDir.list();
                    for (int i = 0; i < fileNames.length; i++) {
                        // The match is a case-sensitive substring test, so a name such as
                        // clip.mp4.tmp is also deleted, while clip.MP4 is not.
                        if (fileNames[i].contains(".mp4")) {
                            new File(filesDir, fileNames[i]).delete();
                        }
                    }
                }
                Toast.makeText(fragment.getContext(),
                        fragment.getString(R.string.runtasty_notification_message_delete_success),
                        Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
    }

    DeleteVideosDialogListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }
}
