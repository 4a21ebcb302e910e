/*
 * Turns sticky EventBus events into analytics calls, one queue for each kind of event: screen-view
 * text holders, legacy tracking events and action events. Events are queued on arrival and drained
 * to the tracker in TrackerHolder only while a referenced activity is resumed and not finishing.
 * onCreate registers the listener once; onResume records the activity and drains the page and
 * tracking queues; onPause clears the reference so later events wait. The action queue is drained
 * only when a new ActionEvent arrives, not on resume.
 */
package app.core;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventBusTracker implements ActivityLifecycleListener {
    /**
     * Static, so all instances share these queues and events queued under one activity are sent
     * once another is resumed.
     */
    private static final ConcurrentLinkedQueue<TextHolder> pendingPageEvents = new ConcurrentLinkedQueue<>();
    private static final ConcurrentLinkedQueue<TrackingEvent> pendingTrackingEvents = new ConcurrentLinkedQueue<>();
    private static final ConcurrentLinkedQueue<ActionEvent> pendingActionEvents = new ConcurrentLinkedQueue<>();
    /**
     * Held weakly so queued tracking never keeps a finished activity in memory; a collected
     * referent makes every flush a no-op.
     */
    private WeakReference<Activity> activityRef;

    private boolean resumed;

    @Override
    public final void onCreate(Activity activity) {
        // The isRegistered check matters because EventBus throws when the same subscriber is
        // registered twice, which repeated onCreate calls would otherwise do.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void onResume(Activity activity) {
        activityRef = new WeakReference<>(activity);
        resumed = true;
        flushPageEvents();
        flushTrackingEvents();
    }

    @Override
    public final void onPause(Activity activity) {
        resumed = false;
        // With resumed false and no reference, events arriving while paused stay queued until the
        // next onResume.
        activityRef = null;
    }

    @Override
    public final void onStop(Activity activity) {
    }

    @Override
    public final void onDestroy(Activity activity) {
    }

    @Override
    public final void onStart(Activity activity) {
    }

    /**
     * Sticky delivery hands over the last posted event of each type at registration, so a screen
     * posted before onCreate is still tracked.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TextHolder textHolder) {
        pendingPageEvents.add(textHolder);
        flushPageEvents();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TrackingEvent trackingEvent) {
        pendingTrackingEvents.add(trackingEvent);
        flushTrackingEvents();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ActionEvent actionEvent) {
        pendingActionEvents.add(actionEvent);
        Activity activity = this.activityRef != null ? this.activityRef.get() : null;
        if (activity != null && !activity.isFinishing() && resumed) {
            // TrackerHolder is created lazily; a new holder starts with NoOpTracker, so events
            // drained before a real tracker is set are discarded.
            if (TrackerHolder.instance == null) {
                TrackerHolder.instance = new TrackerHolder();
            }
            AnalyticsTracker3 tracker = TrackerHolder.instance.tracker;
            while (true) {
                ActionEvent event = pendingActionEvents.poll();
                if (event == null) {
                    break;
                }
                // The long value is boxed to the tracker's Long parameter; label is null for every
                // event built by the ActionEvent constructor.
                tracker.trackEventWithDetails(activity, event.category, event.action, event.label, event.value);
            }
        }
    }

    private void flushTrackingEvents() {
        Activity activity = this.activityRef != null ? this.activityRef.get() : null;
        if (activity != null && !activity.isFinishing() && resumed) {
            while (true) {
                TrackingEvent event = pendingTrackingEvents.poll();
                if (event != null) {
                    if (TrackerHolder.instance == null) {
                        TrackerHolder.instance = new TrackerHolder();
                    }
                    TrackerHolder.instance.tracker.trackLegacyEvent(event);
                } else {
                    return;
                }
            }
        }
    }

    private void flushPageEvents() {
        Activity activity = this.activityRef != null ? this.activityRef.get() : null;
        if (activity != null && !activity.isFinishing() && resumed) {
            while (true) {
                TextHolder holder = pendingPageEvents.poll();
                if (holder != null) {
                    if (TrackerHolder.instance == null) {
                        TrackerHolder.instance = new TrackerHolder();
                    }
                    TrackerHolder.instance.tracker.trackScreenView(activity, holder.text);
                } else {
                    return;
                }
            }
        }
    }
}
