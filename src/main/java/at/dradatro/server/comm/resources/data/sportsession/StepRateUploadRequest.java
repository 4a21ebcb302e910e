/*
 * Carries a step-rate trace as one string, plus an average and a maximum step frequency as
 * nullable Integers, each read and written through plain accessors.
 */
package at.dradatro.server.comm.resources.data.sportsession;

public class StepRateUploadRequest {

	private String stepRateTrace;
	private Integer avgStepFrequency;
	private Integer maxStepFrequency;

	public String getStepRateTrace() {
		return stepRateTrace;
	}

	public void setStepRateTrace(String stepRateTrace) {
		this.stepRateTrace = stepRateTrace;
	}

	public Integer getAvgStepFrequency() {
		return avgStepFrequency;
	}

	public void setAvgStepFrequency(Integer avgStepFrequency) {
		this.avgStepFrequency = avgStepFrequency;
	}

	public Integer getMaxStepFrequency() {
		return maxStepFrequency;
	}

	public void setMaxStepFrequency(Integer maxStepFrequency) {
		this.maxStepFrequency = maxStepFrequency;
	}

	/**
	 * The whole trace string is printed, so the text grows with the length of the trace.
	 */
	@Override
	public String toString() {
		return "StepRateUploadRequest [stepRateTrace=" + stepRateTrace
				+ ", avgStepFrequency=" + avgStepFrequency + ", maxStepFrequency=" + maxStepFrequency
				+ "]";
	}

}
