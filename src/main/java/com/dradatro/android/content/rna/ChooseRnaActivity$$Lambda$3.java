/*
 * Checked-change listener that hands the toggled button and its new checked state to
 * _lambda$onCreate$2 on the ChooseRnaActivity it holds.
 */
package com.dradatro.android.content.rna;

import android.widget.CompoundButton;

final class ChooseRnaActivity$$Lambda$3 implements CompoundButton.OnCheckedChangeListener {
    private final ChooseRnaActivity arg$1;

    private ChooseRnaActivity$$Lambda$3(ChooseRnaActivity chooseRnaActivity) {
        this.arg$1 = chooseRnaActivity;
    }

    /**
     * A new listener is built per call because each one keeps its own activity reference.
     */
    public static CompoundButton.OnCheckedChangeListener lambdaFactory$(ChooseRnaActivity chooseRnaActivity) {
        return new ChooseRnaActivity$$Lambda$3(chooseRnaActivity);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // The boolean is passed through unchanged, so the activity sees the state after the
        // toggle.
        this.arg$1._lambda$onCreate$2( compoundButton, z);
    }
}
