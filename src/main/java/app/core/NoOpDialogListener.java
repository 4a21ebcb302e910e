/*
 * Shared dialog button listener whose clicks do nothing; the private constructor keeps INSTANCE
 * the only object.
 */
package app.core;

import android.content.DialogInterface;

final class NoOpDialogListener implements DialogInterface.OnClickListener {

    static final DialogInterface.OnClickListener INSTANCE = new NoOpDialogListener();

    private NoOpDialogListener() {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {}

}
