/*
 * A support-library dialog fragment that passes its cancel and dismiss callbacks on to optional
 * listeners set by callers. It also reports its own start and stop to the ApplicationStateMonitor
 * singleton as an activity start or stop. Each setter replaces any earlier listener, and passing
 * null turns forwarding off.
 */
package com.dradatro.android.common.ui.fragments;

import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class DradatroDialogFragment extends DialogFragment implements TraceFieldInterface {

    private DialogInterface.OnCancelListener onCancelListener;
    private DialogInterface.OnDismissListener onDismissListener;

    @Override
    public void onCancel(DialogInterface dialog) {
        // The base dismissal handling runs before the caller's listener sees the event.
        super.onCancel(dialog);
        // With no listener set, the cancel is handled by the base class alone.
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the activityStopped call in onStop, so starts and stops reach the monitor in
        // matching pairs.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

}
