package app.core;

public abstract class Prioritized implements Comparable<Object> {
    private Integer priority;

    /**
     * Sorts by ascending priority. A null argument sorts before this object, and a null own
     * priority sorts this first. A non-Prioritized argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object prioritized2) {
        Prioritized priority2 = (Prioritized) prioritized2;
        if (priority2 == null)
            return 1;
        if (priority == null) {
            return priority2.priority == null ? 0 : -1;
        }
        if (priority2.priority == null)
            return 1;
        return this.priority.compareTo(priority2.priority);
    }

    public Prioritized(Integer priority) {
        super();
        this.priority = priority;
    }
}
