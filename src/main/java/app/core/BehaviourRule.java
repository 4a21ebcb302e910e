/*
 * A queued rule gives a lookup key, which may be null, and says whether it must wait for the UI
 * check.
 */
package app.core;

public abstract class BehaviourRule {
    public abstract boolean isDelayed();

    public abstract Long getKey();
}
