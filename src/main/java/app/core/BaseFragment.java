/*
 * Base fragment that picks up a typed listener from its parent fragment while attached. It also
 * reports its start and stop to the performance agent's application-state monitor.
 */
package app.core;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.newrelic.agent.android.background.ApplicationStateMonitor;

@com.newrelic.agent.android.instrumentation.Instrumented
public abstract class BaseFragment<T extends ParentListener> extends Fragment implements com.newrelic.agent.android.api.v2.TraceFieldInterface {

    public com.newrelic.agent.android.tracing.Trace _nr_trace;

    private T parentListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getParentFragment() instanceof ParentListener) {
            // Stays null when there is no parent fragment or the parent is not a ParentListener;
            // the cast to T is unchecked, because only ParentListener is tested.
            parentListener = (T) getParentFragment();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment keeps no reference to its old parent.
        parentListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void _nr_setTrace(com.newrelic.agent.android.tracing.Trace trace) {
        try {
            this._nr_trace = trace;
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each fragment start and stop is reported to the monitor as an activity start or stop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
