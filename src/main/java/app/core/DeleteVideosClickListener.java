/*
 * Asks the user to confirm video deletion. A tap shows a dialog whose yes and no buttons both
 * report to the fragment's deleteVideosDialogListener, and that listener decides what happens by
 * which button was pressed. Nothing is deleted here.
 */
package app.core;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dradatro.android.runtasty.lite.R;

final class DeleteVideosClickListener implements View.OnClickListener {
    private final ProfileFragment fragment;

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(fragment.getContext())
                .setMessage(fragment.getString(R.string.runtasty_notification_message_delete_videos))
                .setPositiveButton(fragment.getString(R.string.runtasty_yes), fragment.deleteVideosDialogListener)
                .setNegativeButton(fragment.getString(R.string.runtasty_no), fragment.deleteVideosDialogListener).show();
    }

    DeleteVideosClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }
}
