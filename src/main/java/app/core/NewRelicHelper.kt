/*
 * Starts the New Relic agent only when it is not already running, using the token from the app's
 * ApmConfigProvider. It then disables a fixed feature list and sets app attributes. The return
 * value tells the caller whether this call did the start.
 */
package app.core

import android.content.Context
import com.newrelic.agent.android.FeatureFlag
import com.newrelic.agent.android.NewRelic

object NewRelicHelper {

    /**
     *
     * Start the new relic agent.
     *
     * @param context the context during startup
     * @return true if the agent was not started before, otherwise false
     */
    @JvmStatic
    fun startNewRelic(context: Context): Boolean {
        // The application context must implement ApmConfigProvider, or this cast throws.
        val apmConfig = (context.applicationContext as ApmConfigProvider).apmConfig
        val isStarted = NewRelic.isStarted()
        val wasNotRunningBefore = !isStarted
        if (wasNotRunningBefore) {

            NewRelic.withApplicationToken(apmConfig.applicationToken)
                .withLoggingEnabled(BuildFlavor.isDebugBuild())
                .withCrashReportingEnabled(true)
                .start(context)

            // Features are disabled only on a first start; if the agent was already running,
            // neither this nor the attributes are applied.
            for (feature in getDefaultDisabledFeatures()) {
                NewRelic.disableFeature(feature)
            }

            ApmUtils.setAppAttributes(context)
        }

        return wasNotRunningBefore
    }

    @JvmStatic
    fun getDefaultDisabledFeatures(): List<FeatureFlag> {
        return listOf(
            FeatureFlag.InteractionTracing,
            FeatureFlag.NetworkRequests,
            FeatureFlag.DefaultInteractions
        )
    }

}
