/*
 * Extends TraceData with average and maximum step frequency and a total step count, all nullable
 * Integers. The part.v2 StepTraceData instead takes its average and maximum from AvgMaxTraceData.
 */
package at.dradatro.server.comm.resources.data.sportsession.part;

public class StepTraceData extends TraceData {

	private Integer avgStepFrequency;
	private Integer maxStepFrequency;
	private Integer totalSteps;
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
	public Integer getTotalSteps() {
		return totalSteps;
	}
	public void setTotalSteps(Integer totalSteps) {
		this.totalSteps = totalSteps;
	}
	/**
	 * Lists only the three counters declared here; fields inherited from TraceData are not
	 * printed.
	 */
	@Override
	public String toString() {
		return "StepTraceData [avgStepFrequency=" + avgStepFrequency + ", maxStepFrequency=" + maxStepFrequency
				+ ", totalSteps=" + totalSteps + "]";
	}

}
