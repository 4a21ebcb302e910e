/*
 * Starts an activity for result as one rule step, from a fragment when one was given and otherwise
 * from an activity. When something is started, the queue does not advance here. It stays paused
 * until outside code drives the stored listener, for example through clearQueue. With no host at
 * all, the queue moves on at once.
 */
package com.dradatro.android.common.behaviour2.rules;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dradatro.android.common.behaviour2.queue.CallbackExecutionListener;

public abstract class BaseStartActivityRule extends BaseRule {

    private Intent startIntent;
    private Activity activity;
    private Fragment fragment;
    private int requestCode;
    /**
     * The listener is kept past onSatisfied so that clearQueue can still reach the queue after the
     * started activity returns.
     */
    private CallbackExecutionListener ruleStatusListener;

    public BaseStartActivityRule(Activity activity, Intent startIntent, int requestCode) {
        this.activity = activity;
        this.startIntent = startIntent;
        this.requestCode = requestCode;
    }

    public BaseStartActivityRule(Fragment fragment, Intent startIntent, int requestCode) {
        this.fragment = fragment;
        this.startIntent = startIntent;
        this.requestCode = requestCode;
    }

    @Override
    public void onSatisfied(CallbackExecutionListener ruleStatusListener) {
        this.ruleStatusListener = ruleStatusListener;
        // The fragment is checked first, so its onActivityResult gets the result with this request
        // code.
        if (fragment != null) {
            fragment.startActivityForResult(startIntent, requestCode);
            return;
        }

        if (activity != null) {
            activity.startActivityForResult(startIntent, requestCode);
            return;
        }

        // Nothing was started, so advancing here keeps the queue from stalling.
        ruleStatusListener.nextQueueItem();
    }

    /**
     * Before onSatisfied has run, no listener is stored and this does nothing.
     */
    public void clearQueue() {
        if (ruleStatusListener != null) {
            ruleStatusListener.clearQueue();
        }
    }
}
