package com.dradatro.android.common.ui.activities.base;

import android.app.Activity;

import com.dradatro.android.common.focusQueue.FocusQueue;

/**
 * The interface each DradatroBaseActity should implement to ensure the functionality in the Runtastics Common Code.
 */
public interface DradatroBaseActivity {
    /**
     * @see Activity#isFinishing()
     *
     * @return true if the current activity is visible (Android-visible=onStart and onStop and actual-visible=onResume and pause) and not finishing
     */
    boolean isVisible();

    /**
     * Get defined FocusQueue
     *
     * @return the focus queue
     */
    FocusQueue getFocusQueue();

    /**
     * Get base activity
     *
     * @return the activity
     */
    Activity getBaseActivity();

    /**
     * Shows the progress animation in the activity.
     */
    void showProgress();

    /**
     * Hides the progress animation in the activity.
     */
    void hideProgress();

}
