/*
 * Reacts to the auto-update switch: turning it off clears the stored bundle choice and removes
 * stale bundle directories; in both cases the activity's UI is refreshed.
 */
package app.core;

import android.widget.CompoundButton;

import com.dradatro.android.content.rna.ChooseRnaActivity;

public final class RnaAutoUpdateCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final ChooseRnaActivity activity;

    public RnaAutoUpdateCheckedListener(ChooseRnaActivity chooseRnaActivity) {
        this.activity = chooseRnaActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Turning the switch on changes nothing stored; only the UI refresh runs.
        if (!isChecked) {
            this.activity.bundleHelper.clearBundles(this.activity);
            ReactNativeManager.getInstance();
        }
        this.activity.updateUi();
    }
}
