/*
 * Carries a now value and a list of MeasureGroup entries, stored and returned unchanged.
 */
package at.dradatro.server.comm.resources.data.user.v2;

import java.util.List;

public class SyncUserBodyMeasurementsResponse {
	private Long now;
	private List<MeasureGroup> measureGroups;
	
	public Long getNow() {
		return now;
	}
	public void setNow(Long now) {
		this.now = now;
	}
	public List<MeasureGroup> getMeasureGroups() {
		return measureGroups;
	}
	public void setMeasureGroups(List<MeasureGroup> measureGroups) {
		this.measureGroups = measureGroups;
	}
	
	/**
	 * Each group appears through MeasureGroup's toString.
	 */
	@Override
	public String toString()
	{
	return "SyncUserBodyMeasurementsResponse [now="+ now + 
			", measureGroups="+ measureGroups + "]";
	}
}
