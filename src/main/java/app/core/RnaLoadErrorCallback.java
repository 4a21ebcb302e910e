/*
 * Shows a long toast with the error message when loading the bundle list fails.
 */
package app.core;

import rx.functions.Action1;

import android.widget.Toast;

import com.dradatro.android.content.rna.ChooseRnaActivity;

public final class RnaLoadErrorCallback implements Action1 {
    private final ChooseRnaActivity activity;

    public RnaLoadErrorCallback(ChooseRnaActivity chooseRnaActivity) {
        this.activity = chooseRnaActivity;
    }

    /**
     * The argument must be a Throwable; anything else throws ClassCastException.
     */
    @Override
    public final void call(Object throwable) {
        // The text reads "Error: null" when the throwable has no message.
        Toast.makeText(this.activity, "Error: " + ((Throwable) throwable).getMessage(), Toast.LENGTH_LONG).show();
    }
}
