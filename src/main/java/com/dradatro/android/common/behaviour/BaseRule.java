package com.dradatro.android.common.behaviour;

import android.support.v4.util.LongSparseArray;

import app.core.Behaviour;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.focusQueue.FocusQueue;

public abstract class BaseRule
{
    protected long delay = 0;

    public long getDelay()
    {
        return delay;
    }

    /**
     * Evaluate a rule based on the behaviour datas provided, returns true when action should be shown
     * Before proceeding with an evaluation of a given rule, a check gets made to see whether
     * Screenshot mode is enabled or not. If it is, false gets returned.
     *
     * @param behaviours the behaviour datas
     * @return whether the rule is satisfied
     */
    public boolean evaluate(LongSparseArray<Behaviour> behaviours)
    {
        // In screenshot mode no rule is ever satisfied, so nothing gets shown.
        if(ApplicationStatus.getInstance().getProjectConfiguration().isScreenshotMode())
        {
            return false;
        }
        return evaluateInternally(behaviours);
    }

    /**
     * Subclasses decide here; they are only reached when screenshot mode is off.
     */
    protected abstract boolean evaluateInternally(LongSparseArray<Behaviour> behaviours);

    public abstract void destroy();

    /**
     * Called after a rule has been satisfied
     *
     * @param focusQueueCallbackListener the callback listener which has to be called after the satisfied action
     * has completly handled
     */
    public abstract void onSatisfied(FocusQueue.FocusQueueCallbackListener focusQueueCallbackListener);


    /**
     * By default the rule does not consume the back press.
     */
    public boolean onBackPressed()
    {
        return false;
    }

    /**
     * By default a rule asks for no behaviour ids.
     */
    public Long[] getRequestedIds()
    {
        return new Long[] {};
    }
}
