/*
 * Carries a heart-rate upload: the trace as one String and its average and maximum as boxed
 * Integers that may be null.
 */
package at.dradatro.server.comm.resources.data.sportsession;

public class HeartRateUploadRequest {
    private String heartRateTrace;
    private Integer avgHeartRate;
    private Integer maxHeartRate;
    
    public void setHeartRateTrace(String heartRateTrace) {
        this.heartRateTrace = heartRateTrace;
    }
    
    public String getHeartRateTrace() {
        return heartRateTrace;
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
        // Prints the trace length instead of its content, so a long trace does not flood the log;
        // a null trace counts as length 0 and a five-character trace prints 5.
        return "HeartRateUploadRequest [heartRateTraceLength=" + (heartRateTrace == null ? 0 : heartRateTrace.length()) + ", avgHeartRate=" + avgHeartRate + ", maxHeartRate=" + maxHeartRate + "]";
    }
}
