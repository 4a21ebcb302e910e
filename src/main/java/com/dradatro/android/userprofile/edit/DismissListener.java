/*
 * Dialog button handler that dismisses the dialog for any button; it keeps no state, so the single
 * INSTANCE is reused.
 */
package com.dradatro.android.userprofile.edit;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener INSTANCE = new DismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    DismissListener()
    {
        super();
    }
}
