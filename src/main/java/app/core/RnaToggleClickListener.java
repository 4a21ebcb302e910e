/*
 * Click listener that flips the chooser's auto-update switch, which fires any checked-change
 * listener set on it.
 */
package app.core;

import android.view.View;

import com.dradatro.android.content.rna.ChooseRnaActivity;

public final class RnaToggleClickListener implements View.OnClickListener {
    private final ChooseRnaActivity activity;

    public RnaToggleClickListener(ChooseRnaActivity chooseRnaActivity) {
        this.activity = chooseRnaActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.autoUpdateSwitch.toggle();
    }
}
