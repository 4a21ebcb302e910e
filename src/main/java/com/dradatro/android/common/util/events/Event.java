/*
 * Abstract event ordered by a nullable Integer priority, carrying an optional target object.
 */
package com.dradatro.android.common.util.events;

public abstract class Event implements Comparable<Event> {

    private Integer priority;
    private Object target;


    public Event(Integer priority) {
        this.priority = priority;
    }


    /**
     * A null argument sorts before this event, and a null priority on this event sorts it first.
     * Otherwise priorities compare naturally: 3 against 5 gives a negative result.
     */
    @Override
    public int compareTo(Event lhs) {
        return lhs == null ? 1 : priority == null ? -1 : lhs.priority == null ? 1 : priority.compareTo(lhs.priority);
    }


    public Integer getPriority() {
        return priority;
    }


    public void setPriority(Integer priority) {
        this.priority = priority;
    }


    public void setTarget(Object target) {
        this.target = target;
    }


    public Object getTarget() {
        return target;
    }
}
