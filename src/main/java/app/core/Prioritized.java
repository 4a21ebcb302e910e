/*
 * Orders objects by an Integer priority: a null priority sorts before any set priority, two nulls
 * compare as equal, and a null argument ranks below this object.
 */
package app.core;

public abstract class Prioritized implements Comparable<Object> {
    private Integer priority;

    @Override
    public int compareTo(Object object) {
        // An argument that is not a Prioritized throws ClassCastException here.
        Prioritized other = (Prioritized) object;
        if (other == null)
            return 1;
        if (priority == null) {
            return other.priority == null ? 0 : -1;
        }
        if (other.priority == null)
            return 1;
        return this.priority.compareTo(other.priority);
    }

    public Prioritized(Integer priority) {
        super();
        this.priority = priority;
    }
}
