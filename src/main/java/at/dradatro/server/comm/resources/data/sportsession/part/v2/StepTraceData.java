/*
 * Extends AvgMaxTraceData with a total step count and a step length. RunSessionUploadRequest in v2
 * uses this type for its step-rate data.
 */
package at.dradatro.server.comm.resources.data.sportsession.part.v2;

import at.dradatro.server.comm.resources.data.sportsession.part.AvgMaxTraceData;

public class StepTraceData extends AvgMaxTraceData {

	private Integer totalSteps;
	private Integer stepLength;

	public Integer getTotalSteps() {
		return totalSteps;
	}

	public void setTotalSteps(Integer totalSteps) {
		this.totalSteps = totalSteps;
	}

	public Integer getStepLength() {
		return stepLength;
	}

	public void setStepLength(Integer stepLength) {
		this.stepLength = stepLength;
	}

	/**
	 * Prints totalSteps and nests the parent's toString() output under the label "toString()=".
	 */
	@Override
	public String toString() {
		return "StepTraceDataV2 [totalSteps=" + totalSteps + ", toString()="
				+ super.toString() + "]";
	}

}
