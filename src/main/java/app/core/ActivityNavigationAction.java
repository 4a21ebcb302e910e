/*
 * Event handler that, given an Activity, starts an activity of a fixed class, copying optional
 * extras into the intent, and always reports the event as handled.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * An action that starts a new Activity
 */
public final class ActivityNavigationAction implements EventHandler<Activity> {
    private Class<? extends Activity> activityClass;
    private Bundle extras;

    public ActivityNavigationAction(@NonNull Class<? extends Activity> activityClass, @Nullable Bundle extras) {
        this.activityClass = activityClass;
        this.extras = extras;
    }

    @NonNull
    @Override
    public final Class<Activity> getType() {
        // The declared payload type is Activity, matching this class's EventHandler type argument.
        return Activity.class;
    }

    @Override
    public final boolean handle(Activity activity) {
        Intent intent = new Intent(activity, this.activityClass);
        // A null bundle is skipped, so the intent then carries no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        // Returns true unconditionally; a failed start surfaces as an exception, not as false.
        return true;
    }
}
