/*
 * Click listener that stops video playback through the RecipeVideoController it was built with;
 * that controller attaches it to its toggle button.
 */
package app.core;

import android.view.View;

final class StopClickListener implements View.OnClickListener {
    private final RecipeVideoController controller;

    StopClickListener(RecipeVideoController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        controller.stopVideo();
    }
}
