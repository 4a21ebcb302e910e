/*
 * Mutable behaviour record: an id, a counter raised by one per incrementCount call, and an update
 * time the caller sets.
 */
package app.core;

public final class Behaviour {
    public long id;

    public long count;

    public long updatedAt;

    public Behaviour() {
    }

    public Behaviour(long id) {
        this.id = id;
    }

    public long getCount() {
        return count;
    }

    public void incrementCount() {
        count++;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
