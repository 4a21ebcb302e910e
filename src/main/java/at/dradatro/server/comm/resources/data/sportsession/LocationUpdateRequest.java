/*
 * Carries an update for the session named by sessionId: a Long time value, distance, duration,
 * pause, elevation gain and loss, calories, maximum speed, the GPS and heart-rate traces as
 * Strings, heart-rate average and maximum, and a custom cheering flag. The eleven fields from
 * sessionId to heartRateTrace are protected, so subclasses and classes in this package can reach
 * them directly, while the last three are private and reachable only through accessors. toString
 * gives a compact log line that reports the trace lengths rather than their content.
 */
package at.dradatro.server.comm.resources.data.sportsession;

public class LocationUpdateRequest {
	protected Integer sessionId;
	protected Long time;
	protected Integer distance;
	protected Integer duration;
	protected Integer elevationGain;
	protected Integer elevationLoss;
	protected Integer calories;
	protected Float maxSpeed;
	protected Integer pause;
	protected String gpsTrace;
    protected String heartRateTrace;
    private Integer avgHeartRate;
    private Integer maxHeartRate;
    
    /**
     * Boxed Boolean, so null can mean no value was sent.
     */
    private Boolean forceCustomCheering;

	public LocationUpdateRequest() {
		super();
	}
	public Integer getSessionId() {
		return sessionId;
	}
	public void setSessionId(Integer sessionId) {
		this.sessionId = sessionId;
	}
	public Long getTime() {
		return time;
	}
	public void setTime(Long time) {
		this.time = time;
	}
	public Integer getDistance() {
		return distance;
	}
	public void setDistance(Integer distance) {
		this.distance = distance;
	}
	public Integer getDuration() {
		return duration;
	}
	public void setDuration(Integer duration) {
		this.duration = duration;
	}
	public Integer getElevationGain() {
		return elevationGain;
	}
	public void setElevationGain(Integer elevationGain) {
		this.elevationGain = elevationGain;
	}
	public Integer getElevationLoss() {
		return elevationLoss;
	}
	public void setElevationLoss(Integer elevationLoss) {
		this.elevationLoss = elevationLoss;
	}
	public Integer getCalories() {
		return calories;
	}
	public void setCalories(Integer calories) {
		this.calories = calories;
	}
	public Float getMaxSpeed() {
		return maxSpeed;
	}
	public void setMaxSpeed(Float maxSpeed) {
		this.maxSpeed = maxSpeed;
	}
	public Integer getPause() {
		return pause;
	}
	public void setPause(Integer pause) {
		this.pause = pause;
	}
	public String getGpsTrace() {
        return gpsTrace;
    }
	
    public void setGpsTrace(String gpsTrace) {
        this.gpsTrace = gpsTrace;
    }
    
    /**
     * Null-safe length of the GPS trace: 0 when no trace was set, otherwise the character count,
     * so a 120-character trace gives 120. toString uses it so the log never holds the trace
     * itself.
     */
    public int getGpsTraceStringLength() {
    	if (gpsTrace == null){
    		return 0;
    	} else {
    		return this.gpsTrace.length();
    	}
    }
    
    public String getHeartRateTrace() {
        return heartRateTrace;
    }
    
    public void setHeartRateTrace(String heartRateTrace) {
        this.heartRateTrace = heartRateTrace;
    }
    
    /**
     * Same pattern as the GPS length: 0 for a null trace, otherwise its character count.
     */
    public int getHeartRateTraceStringLength() {
        if (heartRateTrace == null){
            return 0;
        } else {
            return this.heartRateTrace.length();
        }
    }
    
    public void setAvgHeartRate(Integer avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }
    
    public Integer getAvgHeartRate() {
        return avgHeartRate;
    }
    
    public void setMaxHeartRate(Integer maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }
    
    public Integer getMaxHeartRate() {
        return maxHeartRate;
    }
    
    @Override
    public String toString() {
    	// Labels distance in m, duration and pause in ms, maximum speed in m/s and calories in
    	// kcal; elevation prints as gain/loss, for example 30/12.
    	return "LocationUpdateRequest for session #" + this.sessionId + ": "
    			+ this.time + ", " + this.distance + " m, " + this.duration + " ms (" 
    			+ this.pause + " ms pause), " + this.elevationGain + "/" + this.elevationLoss 
    			+ ", " + this.maxSpeed + " max m/s, " 
    			+ this.calories + " kcal, hr=" + this.avgHeartRate + "/" + this.maxHeartRate 
    			+ ", length(GPSString)=" + this.getGpsTraceStringLength() 
    			+ "length(HRString)=" + this.getHeartRateTraceStringLength();
    }
    
    public void setForceCustomCheering(Boolean forceCustomCheering) {
        this.forceCustomCheering = forceCustomCheering;
    }
    
    public Boolean getForceCustomCheering() {
        return forceCustomCheering;
    }
    
}
