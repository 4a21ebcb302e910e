package com.dradatro.android.content.react;

import android.content.Context;
import android.support.annotation.Nullable;

/**
 * Tracks all the user interaction information to an analytics back-end
 */
public abstract class ReactNativeTracker {

    private final Context context;

    public ReactNativeTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Used to track screen views
     *
     * @param screenName name identifying the view
     */
    public abstract void trackScreenView(String screenName);

    /**
     * Used to track user interactions
     *
     * @param category name identifying what kind of user interaction is being done
     * @param action is the second part of the user interaction being tracked
     * @param label label of the user interaction being tracked
     * @param value user interaction tracking may contain a unique identifiable value to distinguish
     * the user interaction
     */
    public abstract void trackEvent(String category, String action, String label, @Nullable Long value);

    /**
     * Tracks user interactions where in addition to category and name, additionally there is an
     * interactionType
     *
     * @param interactionType Identifies the type of interaction, e.g. user,plan,ui, etc.
     * @param interactionName Identifies the interaction triggered by user, e.g.
     * "plan-carousel-item","spinner-value-changed"
     */
    public abstract void trackUsageInteraction(String interactionType, String interactionName);
}
