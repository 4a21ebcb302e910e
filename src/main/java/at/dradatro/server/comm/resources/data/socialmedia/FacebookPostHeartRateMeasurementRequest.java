/*
 * Carries the input for posting a heart rate measurement: a measurement id, the heart rate, a
 * measurement type and a feeling id, all Integer values that start as null. It is a plain bean
 * without Serializable, and toString concatenates all four for logging.
 */
package at.dradatro.server.comm.resources.data.socialmedia;

public class FacebookPostHeartRateMeasurementRequest
{
    
    private Integer measurementId;
    private Integer heartRate;
    /**
     * Stored as a raw Integer; this class checks no range or allowed values for it or for the ids
     * beside it.
     */
    private Integer measurementType;
	private Integer feelingId;
    
    public Integer getMeasurementId() {
		return measurementId;
	}

	public void setMeasurementId(Integer measurementId) {
		this.measurementId = measurementId;
	}

	public Integer getHeartRate()
    {
        return heartRate;
    }

    public void setHeartRate(Integer heartRate)
    {
        this.heartRate = heartRate;
    }

    public Integer getMeasurementType()
    {
        return measurementType;
    }

    public void setMeasurementType(Integer measurementType)
    {
        this.measurementType = measurementType;
    }

	public Integer getFeelingId() {
		return feelingId;
	}

	public void setFeelingId(Integer feelingId) {
		this.feelingId = feelingId;
	}

	@Override
	public String toString() {
		return "FacebookPostHeartRateMeasurementRequest [measurementId="
				+ measurementId + ", heartRate=" + heartRate
				+ ", measurementType=" + measurementType + ", feelingId="
				+ feelingId + "]";
	}
	
}
