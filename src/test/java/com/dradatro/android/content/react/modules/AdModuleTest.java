/*
 * Has AdModule request native template ads for two ad units that cannot be filled, and reads back
 * the events the module sent to JS from the Robolectric log under the ReactNativeJS tag.
 */
package com.dradatro.android.content.react.modules;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdModuleTest {

    /** The events the module sent to JS. */
    private static List<String> jsEvents() {
        List<String> events = new ArrayList<>();
        // Keeps only lines starting with the RCTDeviceEventEmitter.emit prefix and skips other
        // output under the tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
            if (item.msg.startsWith("RCTDeviceEventEmitter.emit")) {
                events.add(item.msg);
            }
        }
        return events;
    }

    @Test
    public void eachNativeAdUnitTheNetworkCannotFillIsReportedToJsByItsId() throws Exception {
        AdModule module = new AdModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        WritableArray adUnits = Arguments.createArray();
        adUnits.pushString("/recipes/top");
        adUnits.pushString("/recipes/bottom");

        module.requestNativeCustomTemplateAds("template-1", adUnits);
        // The ad loads finish asynchronously: this polls up to 50 times, 10 ms apart, about half a
        // second in all, and idles the main looper each turn so posted callbacks run; it stops
        // once two events are in.
        for (int i = 0; i < 50 && jsEvents().size() < 2; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }

        List<String> events = jsEvents();
        // One event per ad unit, in the order the units were pushed, each carrying the unit's id.
        assertEquals(2, events.size());
        assertEquals("RCTDeviceEventEmitter.emit [onNativeAdLoadingError, {adUnitId=/recipes/top}]", events.get(0));
        assertEquals("RCTDeviceEventEmitter.emit [onNativeAdLoadingError, {adUnitId=/recipes/bottom}]", events.get(1));
    }
}
