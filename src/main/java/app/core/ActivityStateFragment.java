/*
 * Forwards each start and stop of this fragment to the New Relic ApplicationStateMonitor as
 * activity started and stopped events, so a host screen can feed the monitor by adding it; super
 * runs before each report.
 */
package app.core;

import android.support.v4.app.Fragment;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ActivityStateFragment extends Fragment implements TraceFieldInterface {
    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
