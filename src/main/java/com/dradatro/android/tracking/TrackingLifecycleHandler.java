/*
 * Holds tracking events posted on the default EventBus and forwards them to TrackingProvider's
 * current tracker only while an activity is resumed and not finishing. Each handler registers
 * itself in onCreate. Each event handler queues its event and tries an immediate flush, and
 * onResume flushes all three queues, so events posted while nothing is resumed wait for the next
 * resume. The queues are static, so queued events are shared by every instance and outlive any one
 * of them.
 */
package com.dradatro.android.tracking;

import android.app.Activity;

import com.dradatro.android.lifecycle.LifecycleHandler;
import com.dradatro.android.tracking.events.AnalyticsTrackingEvent;
import com.dradatro.android.tracking.events.PushWooshTrackingEvent;
import com.dradatro.android.tracking.events.ReportScreenViewEvent;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrackingLifecycleHandler implements LifecycleHandler {

    /**
     * These are unbounded FIFO queues; poll returns null once a queue is empty, which ends each
     * flush loop.
     */
    private static final ConcurrentLinkedQueue<ReportScreenViewEvent> events = new ConcurrentLinkedQueue<>();
    private static final ConcurrentLinkedQueue<PushWooshTrackingEvent> pushWooshTrackingEvents = new ConcurrentLinkedQueue<>();
    private static final ConcurrentLinkedQueue<AnalyticsTrackingEvent> analyticsTrackingEvents = new ConcurrentLinkedQueue<>();
    /**
     * The reference is weak so the handler does not keep a paused or destroyed activity alive;
     * onPause drops it entirely.
     */
    private WeakReference<Activity> activityRef;
    private boolean isResumed;

    public TrackingLifecycleHandler() {

    }

    @Override
    public void onCreate(Activity activity) {
        // Registering the same subscriber twice makes EventBus throw, so a repeat onCreate on this
        // handler skips registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // The reference and the flag must be set before flushing, because each flush checks both.
        activityRef = new WeakReference<>(activity);
        isResumed = true;
        reportEvents();
        reportPushWooshEvents();
        reportAnalyticsEvents();
    }

    @Override
    public void onPause(Activity activity) {
        // From here until the next onResume every flush is skipped and events stay queued.
        isResumed = false;
        activityRef = null;
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
    }

    /**
     * Sticky: registering delivers the latest posted event of each type, which is removed once
     * queued, so later handlers do not queue it again. MAIN mode keeps these handlers
     * on the same thread as the lifecycle callbacks that read isResumed and activityRef.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ReportScreenViewEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        events.add(event);
        reportEvents();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PushWooshTrackingEvent event){
        EventBus.getDefault().removeStickyEvent(event);
        pushWooshTrackingEvents.add(event);
        reportPushWooshEvents();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AnalyticsTrackingEvent event){
        EventBus.getDefault().removeStickyEvent(event);
        analyticsTrackingEvents.add(event);
        reportAnalyticsEvents();
    }

    /**
     * Drains the analytics queue in FIFO order through reportEvent, looking up the tracker once
     * for the whole drain. If the activity is gone, finishing or not resumed, nothing is removed.
     */
    private void reportAnalyticsEvents() {
        Activity activity = null;

        if (activityRef != null) {
            activity = activityRef.get();
        }

        if (activity != null && !activity.isFinishing() && isResumed) {
            CommonTracker commonTracker = TrackingProvider.getInstance().getCommonTracker();
            while (true) {
                AnalyticsTrackingEvent event = analyticsTrackingEvents.poll();
                if (event == null) {
                    break;
                } else {
                    commonTracker.reportEvent(activity, event.getCategory(), event.getAction(), event.getLabel(), event.getValue());
                }
            }
        }
    }

    /**
     * This uses the same gate as reportAnalyticsEvents, but looks the tracker up again for each
     * event.
     */
    private void reportPushWooshEvents() {
        Activity activity = null;

        if (activityRef != null) {
            activity = activityRef.get();
        }

        if (activity != null && !activity.isFinishing() && isResumed) {
            while (true) {
                PushWooshTrackingEvent event = pushWooshTrackingEvents.poll();
                if (event == null) {
                    break;
                } else {
                    TrackingProvider.getInstance().getCommonTracker().reportPushWooshEvent(activity, event);
                }
            }
        }
    }

    private void reportEvents() {
        Activity activity = null;

        if (activityRef != null) {
            activity = activityRef.get();
        }

        // A weak reference cleared by garbage collection yields null here, which also leaves the
        // queue untouched.
        if (activity != null && !activity.isFinishing() && isResumed) {
            while (true) {
                ReportScreenViewEvent event = events.poll();
                if (event == null) {
                    break;
                } else {
                    TrackingProvider.getInstance().getCommonTracker().reportScreenView(activity, event.getScreen());
                }
            }
        }
    }
}
