/*
 * Carries the name of a screen whose view is to be reported.
 */
package com.dradatro.android.tracking.events;

public class ReportScreenViewEvent {

    private String screen;

    public ReportScreenViewEvent(final String screen) {
        this.screen = screen;
    }

    public String getScreen() {
        return screen;
    }
}
