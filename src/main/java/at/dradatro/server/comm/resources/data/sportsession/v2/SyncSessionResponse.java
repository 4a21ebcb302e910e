/*
 * Holds one page of a session sync reply: a server time value, a sync watermark, paging numbers,
 * two lists of RunSessionDetails split into sessions and invalid sessions, and a flag for further
 * pages. Every field is a nullable wrapper with a plain getter and setter, so an unset field reads
 * as null rather than 0 or false. The class does no checks between fields, so it does not tie page
 * and perPage to the sizes of the lists.
 */
package at.dradatro.server.comm.resources.data.sportsession.v2;

import java.util.List;

public class SyncSessionResponse {
    private Long now;
    private Long syncedUntil;
    private Integer page;
    private Integer perPage;
    /**
     * The list is stored and returned as the same reference, so changes a caller makes through the
     * getter show up in this object.
     */
    private List<RunSessionDetails> sessions;
    private List<RunSessionDetails> invalidSessions;
    private Boolean moreItemsAvailable;

    public Long getNow() {
        return now;
    }

    public void setNow(Long now) {
        this.now = now;
    }

    public Long getSyncedUntil() {
        return syncedUntil;
    }

    public void setSyncedUntil(Long syncedUntil) {
        this.syncedUntil = syncedUntil;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPerPage() {
        return perPage;
    }

    public void setPerPage(Integer perPage) {
        this.perPage = perPage;
    }

    public List<RunSessionDetails> getSessions() {
        return sessions;
    }

    public void setSessions(List<RunSessionDetails> sessions) {
        this.sessions = sessions;
    }

    public List<RunSessionDetails> getInvalidSessions() {
        return invalidSessions;
    }

    public void setInvalidSessions(List<RunSessionDetails> invalidSessions) {
        this.invalidSessions = invalidSessions;
    }
    
    public Boolean getMoreItemsAvailable() {
        return moreItemsAvailable;
    }

    public void setMoreItemsAvailable(Boolean moreItemsAvailable) {
        this.moreItemsAvailable = moreItemsAvailable;
    }

    @Override
    public String toString() {
        // Joins every field into one string; null fields print as "null" and lists print through
        // their elements' toString.
        return "SyncSessionResponse [now=" + now + 
                               ", syncedUntil=" + syncedUntil + 
                               ", page=" + page + 
                               ", perPage=" + perPage + 
                               ", sessions=" + sessions + 
                               ", invalidSessions=" + invalidSessions + 
                               ", moreItemsAvailable=" + moreItemsAvailable + "]";
    }
}
