/*
 * Fields are protected and have no getters, so only subclasses or same-package code read them.
 */
package at.dradatro.server.comm.resources.data.competition;

/**
 * Id and status of a competition.
 */
public class CompetitionDataBasic {
    protected int id;
    protected Integer statusId;

    public CompetitionDataBasic() {
    }

    public CompetitionDataBasic(final int id, final Integer statusId) {
        this.id = id;
        this.statusId = statusId;
    }

    @Override
    public String toString() {
        // Id 7 with status 2 gives "7 | 2"; a null status prints "null".
        return id + " | " + statusId;
    }
}
