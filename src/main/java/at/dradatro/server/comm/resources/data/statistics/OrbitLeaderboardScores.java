/*
 * Holds one score record with steps, active minutes, an id and a calendar day as text. The
 * accessors are final, so subclasses cannot override them.
 */
package at.dradatro.server.comm.resources.data.statistics;

public class OrbitLeaderboardScores {

    private Integer steps;
    private Integer activeMinutes;
    private String id;
    /**
     * A String, so the day's format is neither parsed nor checked here.
     */
    private String calendarDay;

    public final Integer getSteps() {
        return this.steps;
    }

    public final void setSteps(Integer steps) {
        this.steps = steps;
    }

    public final Integer getActiveMinutes() {
        return this.activeMinutes;
    }

    public final void setActiveMinutes(Integer activeMinutes) {
        this.activeMinutes = activeMinutes;
    }

    public final String getId() {
        return this.id;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getCalendarDay() {
        return this.calendarDay;
    }

    public final void setCalendarDay(String calendarDay) {
        this.calendarDay = calendarDay;
    }

    @Override
    public String toString() {
        // The printed label is OrbitLeaderboardScore, singular, so log searches need that
        // spelling.
        return "OrbitLeaderboardScore [steps=" + this.steps + ", activeMinutes=" + this.activeMinutes + ", id=" + this.id + ", calendarDay=" + this.calendarDay + "]";
    }
}
