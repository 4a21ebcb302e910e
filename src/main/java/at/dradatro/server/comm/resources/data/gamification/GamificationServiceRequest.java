/*
 * Gathers the figures sent with a gamification service request. These are a timestamp, a gold
 * flag, a sport type id, an average pace, calories, distance, duration, elevation gain, a series
 * of fastest-over-distance values, most steps and a social score. Each field is a boxed type with
 * a plain getter and setter, so any field may be left null to mean not supplied. None is checked,
 * converted or derived from another.
 */
package at.dradatro.server.comm.resources.data.gamification;

public class GamificationServiceRequest {

    /**
     * Boxed Long that stays null until setTimestamp is called.
     */
    private Long timestamp;

    /**
     * A Boolean wrapper, so a caller testing it with if (getGold()) gets a NullPointerException
     * when it was never set.
     */
    private Boolean gold;

    /**
     * Integer here, while CompetitionDataDetails keeps sportTypeId as a primitive int; passing a
     * null value into that class's setter fails on unboxing.
     */
    private Integer sportTypeId;

    /**
     * The only floating-point field; the other measures are Integer, beside the Long timestamp and
     * the Boolean gold flag.
     */
    private Float avgPace;

    private Integer calories;

    /**
     * Integer holds values up to 2147483647; no bounds or sign check is done on this or the other
     * counts.
     */
    private Integer distance;

    private Integer duration;

    private Integer elevationGain;

    /**
     * The fastest fields are independent values; nothing requires, for example, fastest5k to be
     * set when fastest10k is.
     */
    private Integer fastestKm;

    private Integer fastestMi;

    private Integer fastest3Mi;

    private Integer fastest5k;

    private Integer fastest10k;

    private Integer fastest20k;

    private Integer fastest50k;

    private Integer fastest100k;

    private Integer fastestHalfMarathon;

    private Integer fastestMarathon;

    private Integer mostSteps;

    private Integer socialScore;

    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * Stores the reference as given; passing null clears a value set earlier.
     */
    public void setTimestamp(final Long timestamp) {
        this.timestamp = timestamp;
    }

    public Boolean getGold() {
        return gold;
    }

    public void setGold(final Boolean gold) {
        this.gold = gold;
    }

    public Integer getSportTypeId() {
        return sportTypeId;
    }

    public void setSportTypeId(final Integer sportTypeId) {
        this.sportTypeId = sportTypeId;
    }

    public Float getAvgPace() {
        return avgPace;
    }

    /**
     * Float carries only about seven significant decimal digits, so a pace stored here may not
     * keep a double value exactly.
     */
    public void setAvgPace(final Float avgPace) {
        this.avgPace = avgPace;
    }

    public Integer getCalories() {
        return calories;
    }

    public void setCalories(final Integer calories) {
        this.calories = calories;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(final Integer distance) {
        this.distance = distance;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(final Integer duration) {
        this.duration = duration;
    }

    public Integer getElevationGain() {
        return elevationGain;
    }

    public void setElevationGain(final Integer elevationGain) {
        this.elevationGain = elevationGain;
    }

    public Integer getFastestKm() {
        return fastestKm;
    }

    public void setFastestKm(final Integer fastestKm) {
        this.fastestKm = fastestKm;
    }

    public Integer getFastestMi() {
        return fastestMi;
    }

    public void setFastestMi(final Integer fastestMi) {
        this.fastestMi = fastestMi;
    }

    public Integer getFastest3Mi() {
        return fastest3Mi;
    }

    public void setFastest3Mi(final Integer fastest3Mi) {
        this.fastest3Mi = fastest3Mi;
    }

    public Integer getFastest5k() {
        return fastest5k;
    }

    public void setFastest5k(final Integer fastest5k) {
        this.fastest5k = fastest5k;
    }

    public Integer getFastest10k() {
        return fastest10k;
    }

    public void setFastest10k(final Integer fastest10k) {
        this.fastest10k = fastest10k;
    }

    public Integer getFastest20k() {
        return fastest20k;
    }

    public void setFastest20k(final Integer fastest20k) {
        this.fastest20k = fastest20k;
    }

    public Integer getFastest50k() {
        return fastest50k;
    }

    public void setFastest50k(final Integer fastest50k) {
        this.fastest50k = fastest50k;
    }

    public Integer getFastest100k() {
        return fastest100k;
    }

    public void setFastest100k(final Integer fastest100k) {
        this.fastest100k = fastest100k;
    }

    public Integer getFastestHalfMarathon() {
        return fastestHalfMarathon;
    }

    public void setFastestHalfMarathon(final Integer fastestHalfMarathon) {
        this.fastestHalfMarathon = fastestHalfMarathon;
    }

    public Integer getFastestMarathon() {
        return fastestMarathon;
    }

    public void setFastestMarathon(final Integer fastestMarathon) {
        this.fastestMarathon = fastestMarathon;
    }

    public Integer getMostSteps() {
        return mostSteps;
    }

    public void setMostSteps(final Integer mostSteps) {
        this.mostSteps = mostSteps;
    }

    public Integer getSocialScore() {
        return socialScore;
    }

    public void setSocialScore(final Integer socialScore) {
        this.socialScore = socialScore;
    }

    /**
     * Appends each field in declaration order with a name= label. Unset fields render as null, so
     * a request with only sportTypeId set still lists all twenty names.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GamificationServiceRequest [timestamp=");
        sb.append(timestamp);
        sb.append(", gold=");
        sb.append(gold);
        sb.append(", sportTypeId=");
        sb.append(sportTypeId);
        sb.append(", avgPace=");
        sb.append(avgPace);
        sb.append(", calories=");
        sb.append(calories);
        sb.append(", distance=");
        sb.append(distance);
        sb.append(", duration=");
        sb.append(duration);
        sb.append(", elevationGain=");
        sb.append(elevationGain);
        sb.append(", fastestKm=");
        sb.append(fastestKm);
        sb.append(", fastestMi=");
        sb.append(fastestMi);
        sb.append(", fastest3Mi=");
        sb.append(fastest3Mi);
        sb.append(", fastest5k=");
        sb.append(fastest5k);
        sb.append(", fastest10k=");
        sb.append(fastest10k);
        sb.append(", fastest20k=");
        sb.append(fastest20k);
        sb.append(", fastest50k=");
        sb.append(fastest50k);
        sb.append(", fastest100k=");
        sb.append(fastest100k);
        sb.append(", fastestHalfMarathon=");
        sb.append(fastestHalfMarathon);
        sb.append(", fastestMarathon=");
        sb.append(fastestMarathon);
        sb.append(", mostSteps=");
        sb.append(mostSteps);
        sb.append(", socialScore=");
        sb.append(socialScore);
        sb.append("]");
        return sb.toString();
    }


}
