package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Counts the user's behaviours (screens shown, actions taken) by id in the content provider, where
 * the behaviour rules read them. A posted BehaviourEvent counts as one behaviour; the promo triggers
 * it brings that may show (read with the counts of their trigger ids) are queued and shown one at a
 * time while an activity is resumed, the others are destroyed.
 */
public final class AnalyticsTracker implements Application.ActivityLifecycleCallbacks {

    private final ActionQueue promoQueue = new ActionQueue(new Handler(Looper.getMainLooper()));

    public AnalyticsTracker() {
        EventBus.getDefault().register(this);
    }

    public static synchronized void trackBehaviour(long behaviourId) {
        BehaviourContentProviderManager store = BehaviourContentProviderManager.getInstance();
        Behaviour behaviour = store.getBehaviour(behaviourId);
        behaviour.incrementCount();
        behaviour.setUpdatedAt(System.currentTimeMillis());
        store.saveBehaviour(behaviour);
    }

    public static void reportScreen(long screenId) {
        trackBehaviour(screenId);
    }

    public static void reportAction(long actionId) {
        trackBehaviour(actionId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BehaviourEvent event) {
        trackBehaviour(event.getBehaviourId());
        for (PromoTrigger rule : event.getRules()) {
            if (rule.shouldShow(BehaviourContentProviderManager.getInstance().getBehaviours(Arrays.asList(rule.getTriggerIds())))) {
                promoQueue.add(new RuleWrapper(rule));
            } else {
                rule.destroy();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        promoQueue.enabled = true;
        promoQueue.scheduleIfIdle();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        promoQueue.enabled = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
