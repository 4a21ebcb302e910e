/*
 * Analytics event for opening a screen: its action is screen_open, with one screen_name parameter.
 */
package app.core;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.Map;

public final class ScreenOpenEvent extends CrmAnalyticsEvent {
    private final String screenName;

    public ScreenOpenEvent(String screenName) {
        // screenName is required; a null one makes Intrinsics throw.
        Intrinsics.checkParameterIsNotNull(screenName, "screenName");
        this.screenName = screenName;
    }

    @Override
    public final String getAction() {
        return "screen_open";
    }

    @Override
    public final Map<String, Object> getParameters() {
        // Each call returns a new immutable one-entry map, so callers cannot add parameters to it.
        Pair<String, Object> pair = new Pair<>("screen_name", this.screenName);
        Intrinsics.checkParameterIsNotNull(pair, "pair");
        Map<String, Object> singletonMap = Collections.singletonMap(pair.getFirst(), pair.getSecond());
        Intrinsics.checkExpressionValueIsNotNull(singletonMap, "java.util.Collections.si…(pair.getFirst(), pair.getSecond())");
        return singletonMap;
    }
}
