/*
 * Holds the server's reply to a run-session upload: the stored session id, the client's own id,
 * three timestamps held as epoch-millisecond Longs, and optional cheering and gamification
 * results. The four-argument constructor fills the id and timestamps from Date values. Client id,
 * cheering summary and gamification stay null until their setters are called.
 */
package at.dradatro.server.comm.resources.data.sportsession;

import at.dradatro.server.comm.resources.data.gamification.GamificationResponse;
import at.dradatro.server.comm.resources.data.livetracking.CheeringSummary;

import java.util.Date;

public class RunSessionUploadResponse {

    private Long runSessionId;
    private String clientId;
    private Long startTime;
    private Long updatedAt;
    private Long deletedAt;
    private CheeringSummary cheeringSummary;
    private GamificationResponse gamification;

    /**
     * Leaves every field null, including updatedAt, which the other constructor never leaves null.
     */
    public RunSessionUploadResponse() {

    }

    /**
     * Turns each Date into epoch milliseconds with getTime(). A null start or delete time stays
     * null, but a null updatedAt becomes 0L. So for new Date(1000), null, null the fields are
     * 1000, 0 and null, and getUpdatedAt() never returns null on an object built here.
     */
    public RunSessionUploadResponse(Long id, Date startTime, Date updatedAt, Date deletedAt) {
        this.runSessionId = id;
        this.startTime = startTime == null ? null : startTime.getTime();
        this.updatedAt = updatedAt == null ? 0L : updatedAt.getTime();
        this.deletedAt = deletedAt == null ? null : deletedAt.getTime();
    }


	public Long getRunSessionId() {
        return runSessionId;
    }

    public void setRunSessionId(Long runSessionId) {
        this.runSessionId = runSessionId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Long getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Long deletedAt) {
        this.deletedAt = deletedAt;
    }


    public CheeringSummary getCheeringSummary() {
        return cheeringSummary;
    }

    public void setCheeringSummary(CheeringSummary cheeringSummary) {
        this.cheeringSummary = cheeringSummary;
    }

    public GamificationResponse getGamification() {
        return gamification;
    }

    public void setGamification(GamificationResponse gamification) {
        this.gamification = gamification;
    }

    /**
     * Prints all seven fields; cheeringSummary and gamification appear through their own
     * toString().
     */
    @Override
    public String toString() {
        return "RunSessionUploadResponse [runSessionId=" + runSessionId + ", clientId=" + clientId + ", startTime="
                + startTime + ", updatedAt=" + updatedAt + ", deletedAt=" + deletedAt + ", cheeringSummary="
                + cheeringSummary + ", gamification=" + gamification + "]";
    }

}
