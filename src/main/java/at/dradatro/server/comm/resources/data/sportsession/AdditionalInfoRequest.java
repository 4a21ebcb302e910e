/*
 * Holds optional extra details for a sport session: weather, feeling and surface as numeric ids,
 * free-text notes, average and maximum pulse and cadence, and a temperature. All fields are boxed
 * types with plain accessors, so any of them may be null when not supplied, and toString lists
 * every field for logging.
 */
package at.dradatro.server.comm.resources.data.sportsession;

public class AdditionalInfoRequest {
    /**
     * Weather, feeling and surface are stored only as Integer ids; the code here does not map them
     * to names or check that they exist.
     */
    private Integer weatherId;
    private Integer feelingId;
    private Integer surfaceId;
    private String notes;
    /**
     * Average and maximum are set independently; nothing here checks that the average is at most
     * the maximum, for pulse or for cadence.
     */
    private Integer pulseAvg;
    private Integer pulseMax;
    private Integer cadenceAvg;
    private Integer cadenceMax;

    /**
     * Float rather than Integer, so a fractional value such as 21.5 passes through unchanged.
     */
    private Float temperature;


    public Integer getWeatherId() {
        return weatherId;
    }
    public void setWeatherId(Integer weatherId) {
        this.weatherId = weatherId;
    }
    public Integer getFeelingId() {
        return feelingId;
    }
    public void setFeelingId(Integer feelingId) {
        this.feelingId = feelingId;
    }
    public Integer getSurfaceId() {
        return surfaceId;
    }
    public void setSurfaceId(Integer surfaceId) {
        this.surfaceId = surfaceId;
    }
    public String getNotes() {
        return notes;
    }
    public void setNotes(String notes) {
        this.notes = notes;
    }
    public Integer getPulseMax() {
        return pulseMax;
    }
    public void setPulseMax(Integer pulseMax) {
        this.pulseMax = pulseMax;
    }
    public Integer getPulseAvg() {
        return pulseAvg;
    }
    public void setPulseAvg(Integer pulseAvg) {
        this.pulseAvg = pulseAvg;
    }

    public Float getTemperature() {
        return temperature;
    }

    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }
    
    public void setCadenceAvg(Integer cadenceAvg) {
        this.cadenceAvg = cadenceAvg;
    }
    
    public Integer getCadenceAvg() {
        return cadenceAvg;
    }
    
    public void setCadenceMax(Integer cadenceMax) {
        this.cadenceMax = cadenceMax;
    }
    
    public Integer getCadenceMax() {
        return cadenceMax;
    }

    @Override
    public String toString() {
        return "AdditionalInfoRequest [weatherId=" + weatherId + ", feelingId="
                + feelingId + ", surfaceId=" + surfaceId + ", notes=" + notes
                + ", pulseAvg=" + pulseAvg + ", pulseMax=" + pulseMax
                + ", cadenceAvg=" + cadenceAvg 
                + ", cadenceMax=" + cadenceMax 
                + ", temperature=" + temperature + "]";
    }
}
