/*
 * Pairs a lastUpdatedAt value with a list of MeasureGroup entries, stored and returned as given.
 */
package at.dradatro.server.comm.resources.data.user.v2;

import java.util.List;

public class SyncUserBodyMeasurementsRequest {
	
	private Long lastUpdatedAt;
	private List<MeasureGroup> measureGroups;
	
	public Long getLastUpdatedAt() {
		return lastUpdatedAt;
	}
	public void setLastUpdatedAt(Long lastUpdatedAt) {
		this.lastUpdatedAt = lastUpdatedAt;
	}
	public List<MeasureGroup> getMeasureGroups() {
		return measureGroups;
	}
	public void setMeasureGroups(List<MeasureGroup> measureGroups) {
		this.measureGroups = measureGroups;
	}
	
	/**
	 * The groups are printed through each MeasureGroup's toString.
	 */
	@Override
	public String toString()
	{
	return "SyncUserBodyMeasurementsRequest [lastUpdatedAt="+ lastUpdatedAt 
			+ ", measureGroups=" + measureGroups + "]";
	}

}
