/*
 * Click listener that closes the bundle chooser activity by calling finish.
 */
package app.core;

import android.view.View;

import com.dradatro.android.content.rna.ChooseRnaActivity;

public final class RnaFinishClickListener implements View.OnClickListener {
    private final ChooseRnaActivity activity;

    public RnaFinishClickListener(ChooseRnaActivity chooseRnaActivity) {
        this.activity = chooseRnaActivity;
    }

    @Override
    public final void onClick(View view) {
        // No result is set before finishing.
        this.activity.finish();
    }
}
