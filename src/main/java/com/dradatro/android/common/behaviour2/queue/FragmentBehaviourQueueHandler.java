/*
 * Binds the queue to a support fragment: a satisfied rule runs only while the fragment exists, is
 * attached, has an activity and is visible.
 */
package com.dradatro.android.common.behaviour2.queue;

import android.support.v4.app.Fragment;

import com.dradatro.android.common.behaviour2.rules.BaseRule;

class FragmentBehaviourQueueHandler extends BehaviourQueueHandler {
    private Fragment fragment;

    public FragmentBehaviourQueueHandler(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected boolean shouldRunSatisfiedRule(BaseRule rule) {
        // Otherwise the rule stays queued.
        return fragment != null && !fragment.isDetached() && fragment.getActivity() != null
                && fragment.isVisible();
    }

}
