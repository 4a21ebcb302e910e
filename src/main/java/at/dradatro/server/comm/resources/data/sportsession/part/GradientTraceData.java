/*
 * Extends TraceData with average and maximum values for upward and downward gradient, each a
 * nullable Float.
 */
package at.dradatro.server.comm.resources.data.sportsession.part;

public class GradientTraceData extends TraceData {

	private Float avgUp;
	private Float avgDown;
	private Float maxUp;
	private Float maxDown;

	public Float getAvgUp() {
		return avgUp;
	}
	public void setAvgUp(Float avgUp) {
		this.avgUp = avgUp;
	}
	public Float getAvgDown() {
		return avgDown;
	}
	public void setAvgDown(Float avgDown) {
		this.avgDown = avgDown;
	}
	public Float getMaxUp() {
		return maxUp;
	}
	public void setMaxUp(Float maxUp) {
		this.maxUp = maxUp;
	}
	public Float getMaxDown() {
		return maxDown;
	}
	public void setMaxDown(Float maxDown) {
		this.maxDown = maxDown;
	}
	/**
	 * Prints only the four values declared here; super.toString() is not called, so nothing from
	 * TraceData appears.
	 */
	@Override
	public String toString() {
		return "GradientTraceData [avgUp=" + avgUp + ", avgDown=" + avgDown + ", maxUp=" + maxUp + ", maxDown="
				+ maxDown + "]";
	}

}
