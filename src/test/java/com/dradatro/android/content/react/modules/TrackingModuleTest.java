/*
 * Checks that the tracking bridge module passes JS events and errors on to the monitoring agent.
 * The agent is started for the application, then one event with a screen attribute and one error
 * with an empty map are sent. The last two entries the agent recorded are read back in call order.
 */
package com.dradatro.android.content.react.modules;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.newrelic.agent.android.NewRelic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.core.NewRelicHelper;

@RunWith(RobolectricTestRunner.class)
public class TrackingModuleTest {

    @Test
    public void jsEventsAndErrorsReachTheMonitoringAgent() {
        Application app = RuntimeEnvironment.getApplication();
        // the app starts the agent with its first screen
        NewRelicHelper.startNewRelic(app);
        TrackingModule module = new TrackingModule(new ReactApplicationContext(app));

        WritableMap data = Arguments.createMap();
        data.putString("screen", "newsfeed");
        module.trackNewRelicEvent("feed_loaded", data);
        module.trackNewRelicError("feed_failed", Arguments.createMap());

        // The event sits second from the end because the error call follows it. Reading by offset
        // from the end means entries recorded before this test do not shift the indexes.
        Map<String, Object> event = NewRelic.events.get(NewRelic.events.size() - 2);
        assertEquals("event", event.get("eventType"));
        assertEquals("feed_loaded", event.get("name"));
        assertEquals("newsfeed", event.get("screen"));
        Map<String, Object> error = NewRelic.events.get(NewRelic.events.size() - 1);
        assertEquals("error", error.get("eventType"));
        assertEquals("feed_failed", error.get("name"));
    }
}
