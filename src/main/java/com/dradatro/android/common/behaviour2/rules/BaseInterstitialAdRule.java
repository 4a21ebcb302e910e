/*
 * Shows an interstitial ad to projects that are not pro, as one step of a rule queue. onSatisfied
 * keeps the queue listener and asks the ad manager to prepare an ad, passing this rule as the
 * callback. The manager then reports back through the three callback methods, and only those
 * methods move the queue on. A ready ad is shown only while the activity is still alive.
 */
package com.dradatro.android.common.behaviour2.rules;

import android.app.Activity;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.ads.manager.InterstitialAdManager;
import com.dradatro.android.ads.provider.interstitial.InterstitialAdProvider;
import com.dradatro.android.common.ApplicationStatus;
import app.core.Behaviour;
import com.dradatro.android.common.behaviour2.queue.CallbackExecutionListener;
import com.dradatro.android.logging.Logger;

/**
 * Rule that shows an interstitial ad. The queue moves on only through the ad callbacks: on an
 * error, when the ad is closed, or when a ready ad cannot be shown.
 */
public abstract class BaseInterstitialAdRule extends BaseRule implements InterstitialAdManager.Callback {
    private Activity activity;
    private InterstitialAdManager adsManager;
    private CallbackExecutionListener ruleStatusListener;

    public BaseInterstitialAdRule(Activity activity, InterstitialAdManager adsManager) {
        this.activity = activity;
        this.adsManager = adsManager;
    }

    @Override
    public boolean onEvaluate(Behaviour ruleBehaviour, LongSparseArray<Behaviour> behaviourArguments) {
        // The project configuration decides this alone, so a pro project never reaches onSatisfied
        // for this rule, and the arguments are not read.
        return !ApplicationStatus.getInstance().getProjectConfiguration().isPro();
    }

    @Override
    public void onSatisfied(CallbackExecutionListener ruleStatusListener) {
        // The listener is stored before prepare is called, so that any callback, even one made
        // from inside prepare, can advance the queue.
        this.ruleStatusListener = ruleStatusListener;
        adsManager.prepare(activity, this);
    }

    @Override
    public void onInterstitialAdReady(InterstitialAdProvider interstitialAdProvider) {
        // A null or finishing activity cannot show the ad, so the queue moves on at once instead
        // of waiting for a close callback that would never come.
        if (activity == null || activity.isFinishing()) {
            if (ruleStatusListener != null) {
                ruleStatusListener.nextQueueItem();
            }
            return;
        }
        // After show, the queue waits for onInterstitialAdClosed to advance.
        interstitialAdProvider.show();
    }

    @Override
    public void onError(int callBackState, String message, Exception e) {
        // Only the state and the message are logged, not the exception. The queue still advances,
        // so a failed ad never blocks the later rules.
        Logger.e(getTag(), "onError: interstitialAdProviderError: " + callBackState + ": " + message);
        if (ruleStatusListener != null) {
            ruleStatusListener.nextQueueItem();
        }
    }

    @Override
    public void onInterstitialAdClosed() {
        if (ruleStatusListener != null) {
            ruleStatusListener.nextQueueItem();
        }
    }

    /**
     * This is the simple name of the concrete subclass at runtime, so log lines name the actual
     * rule.
     */
    protected String getTag() {
        return getClass().getSimpleName();
    }
}
