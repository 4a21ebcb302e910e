/*
 * Checks how the slider turns its value zones and step size into a progress range. With stepping,
 * the max is the number of whole steps covering all zones, and a value in zone units is mapped to
 * a step index clamped to that range. Without stepping, the progress equals the value. Each test
 * builds a fresh slider on an activity themed before the slider is constructed.
 */
package com.dradatro.android.ui.components.slider;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RtSliderTest {

    private RtSlider slider() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before construction, so the slider's context has it from the start.
        activity.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        return new RtSlider(activity);
    }

    @Test
    public void steppingRoundsTheRangeUpToWholeSteps() {
        RtSlider slider = slider();
        slider.setZones(Arrays.asList(new RtSlider.Zone(0, 50, Color.RED), new RtSlider.Zone(50, 100, Color.BLUE)));
        slider.setStepping(30);
        // The zones span 0 to 100, and 100 / 30 is about 3.33, which is rounded up to 4 steps.
        assertEquals(4, slider.getMax());
    }

    @Test
    public void aSingleZoneShowsTheValueAsProgressClampedToTheZone() {
        RtSlider slider = slider();
        slider.setZones(Collections.singletonList(new RtSlider.Zone(10, 110, Color.RED)));
        slider.setStepping(5);
        assertEquals(20, slider.getMax());
        slider.setProgressValue(35);
        // A value of 35 lies (35 - 10) / 5 = 5 steps above the zone's start of 10, while 500 is
        // clamped to the top step, 20 = (110 - 10) / 5.
        assertEquals(5, slider.getProgress());
        slider.setProgressValue(500);
        assertEquals(20, slider.getProgress());
    }

    @Test
    public void severalZonesKeepTheProgressOnTheValue() {
        RtSlider slider = slider();
        slider.setZones(Arrays.asList(new RtSlider.Zone(0, 50, Color.RED), new RtSlider.Zone(51, 100, Color.BLUE)));
        slider.setProgressValue(60);
        // Without stepping, the progress is the value itself, 60, even though it falls in the
        // second zone.
        assertEquals(60, slider.getProgress());
    }

    @Test
    public void zonesSetAfterTheSteppingReachTheirTopValue() {
        RtSlider slider = slider();
        slider.setStepping(30);
        slider.setZones(Collections.singletonList(new RtSlider.Zone(0, 100, Color.RED)));
        slider.setProgressValue(100);
        // The order of setStepping and setZones does not change the result: the max is 4 as above,
        // and 100, the zone's top value, maps to the last step rather than to 3.
        assertEquals(4, slider.getMax());
        assertEquals(4, slider.getProgress());
    }
}
