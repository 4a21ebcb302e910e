package app.core;

import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.ProjectConfiguration;

/**
 * Base for promos. A promo shows only when shouldShow() returns true.
 */
public abstract class PromoTrigger
{
    /**
     * Default delay. Subclasses may set this or override getDelay().
     */
    protected long delay = 0;
    
    abstract public void attach(ActionQueue.Trigger trigger);

    abstract public void destroy();


    /**
     * Checks for this promo's conditions.
     * @return returns true, if the promo can be shown.
     */
    abstract public boolean matchesConditions(LongSparseArray<Behaviour> behaviourMap);

    /**
     * @return all the trigger ids that are needed by matchesConditions()
     */
    public Long[] getTriggerIds()
    {
        // No ids by default. Subclasses whose matchesConditions() reads behaviourMap must list
        // every id they read.
        return new Long[]{};
    }

    /**
     * No promo gets shown if screenshot mode is enabled.
     */
    public boolean shouldShow(LongSparseArray<Behaviour> behaviourMap){
        // Checked first, so matchesConditions() is never evaluated in screenshot mode.
        if (ProjectConfiguration.getInstance().isScreenshotMode())
            return false;
        else
            return matchesConditions(behaviourMap);
    }
    
    public long getDelay(){
        return delay;
    }
}
