package app.core;

import rx.functions.Action1;

import android.widget.Toast;

import com.dradatro.android.content.rna.ChooseRnaActivity;

public final class RnaLoadErrorCallback implements Action1 {
    private final ChooseRnaActivity activity;

    public RnaLoadErrorCallback(ChooseRnaActivity chooseRnaActivity) {
        this.activity = chooseRnaActivity;
    }

    @Override
    public final void call(Object obj) {
        // Duration 1 is Toast.LENGTH_LONG; the text reads "Error: null" when the throwable has no
        // message.
        Toast.makeText(this.activity, "Error: " + ((Throwable) obj).getMessage(), 1).show();
    }
}
