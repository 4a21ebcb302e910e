package at.dradatro.server.comm.resources.data.goals;

/**
 * Attributes of a single Goal.
 * 
 * @documentation PUBLIC_API Attributes describing a single Goal.
 */
public class MeGoalAttributes {

    /**
     * The Year this Goal is valid for.
     */
    private Integer year;

    /**
     * The Timezone Offset of the year in seconds (0 is UTC).
     *
     * @documentation PUBLIC_API The Timezone Offset of the year in seconds (0 is UTC).
     */
    private Integer yearTimezoneOffset;

    /**
     * The value of a Goal in meters (Yearly distance goal).
     *
     * @documentation PUBLIC_API The value of a Goal in meters (Yearly distance goal).
     */
    private Float value;

    /**
     * The LockVersion of the Goal.
     * 
     * @documentation PUBLIC_API The LockVersion of the Goal.
     */
    private Integer lockVersion;

    /**
     * The Date this Goal was started.
     * 
     * @documentation PUBLIC_API The Date this Goal was started.
     */
    private Long startedAt;

    /**
     * The Timezone Offset of the start date in seconds (0 is UTC).
     * 
     * @documentation RESTRICTED The Timezone Offset of the start date in seconds (0 is UTC).
     */
    private Integer startedAtTimezoneOffset;

    /**
     * The Date this Goal was achieved.
     * 
     * @documentation RESTRICTED The Date this Goal was achieved.
     */
    private Long achievedAt;

    /**
     * The Timezone Offset of the achieved date in seconds (0 is UTC).
     * 
     * @documentation RESTRICTED The Timezone Offset of the achieved date in seconds (0 is UTC).
     */
    private Long achievedAtTimezoneOffset;

    /**
     * The Status of the Goal.
     * 
     * @documentation RESTRICTED The Status of the Goal.
     */
    private Integer goalStatus;

    /**
     * @documentation PUBLIC_API Date the Object was created at.
     */
    private Long createdAt;

    /**
     * @documentation PUBLIC_API Date the Object was modified at.
     */
    private Long updatedAt;

    /**
     * @documentation PUBLIC_API Date the Object was deleted at.
     */
    private Long deletedAt;


    /**
     * Unset fields stay null, so every getter here can return null; unboxing one into an int or
     * long throws NullPointerException.
     */
    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    /**
     * The offset is in seconds east of UTC. For example, UTC+2 is 7200 and UTC-5 is -18000.
     */
    public Integer getYearTimezoneOffset() {
        return yearTimezoneOffset;
    }

    public void setYearTimezoneOffset(Integer yearTimezoneOffset) {
        this.yearTimezoneOffset = yearTimezoneOffset;
    }

    /**
     * A Float holds whole meters exactly only up to 16,777,216. Above that, values snap to steps
     * of 2 m or more.
     */
    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public Integer getLockVersion() {
        return lockVersion;
    }

    public void setLockVersion(Integer lockVersion) {
        this.lockVersion = lockVersion;
    }

    public Long getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(Long startedAt) {
        this.startedAt = startedAt;
    }

    public Integer getStartedAtTimezoneOffset() {
        return startedAtTimezoneOffset;
    }

    public void setStartedAtTimezoneOffset(Integer startedAtTimezoneOffset) {
        this.startedAtTimezoneOffset = startedAtTimezoneOffset;
    }

    public Long getAchievedAt() {
        return achievedAt;
    }

    public void setAchievedAt(Long achievedAt) {
        this.achievedAt = achievedAt;
    }

    /**
     * This offset is a Long, while the year and start-date offsets are Integer. Code moving values
     * between them must convert explicitly.
     */
    public Long getAchievedAtTimezoneOffset() {
        return achievedAtTimezoneOffset;
    }

    public void setAchievedAtTimezoneOffset(Long achievedAtTimezoneOffset) {
        this.achievedAtTimezoneOffset = achievedAtTimezoneOffset;
    }

    public Integer getGoalStatus() {
        return goalStatus;
    }

    public void setGoalStatus(Integer goalStatus) {
        this.goalStatus = goalStatus;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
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

    @Override
    public String toString() {
        // The label reads "GoalAttributes", not the class name, so log searches must use that
        // text. Null fields print as "null".
        return "GoalAttributes{" +
                "year=" + year +
                ", yearTimezoneOffset=" + yearTimezoneOffset +
                ", value=" + value +
                ", lockVersion=" + lockVersion +
                ", startedAt=" + startedAt +
                ", startedAtTimezoneOffset=" + startedAtTimezoneOffset +
                ", achievedAt=" + achievedAt +
                ", achievedAtTimezoneOffset=" + achievedAtTimezoneOffset +
                ", goalStatus=" + goalStatus +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                ", deletedAt=" + deletedAt +
                '}';
    }
}
