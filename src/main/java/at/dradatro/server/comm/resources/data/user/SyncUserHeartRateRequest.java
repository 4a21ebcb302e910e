/*
 * Bundles a heart-rate sync request: the measure groups to store, the ids of measurements to
 * delete, and a last-updated time value.
 */
package at.dradatro.server.comm.resources.data.user;

import at.dradatro.server.comm.resources.data.user.v2.MeasureGroup;
import java.util.List;

public class SyncUserHeartRateRequest {

    private List<MeasureGroup> measureGroups;

    /**
     * Held as Long values; the class does not check for duplicates or for ids that are also
     * present in measureGroups.
     */
    private List<Long> measurementsToBeDeleted;

    /**
     * A nullable Long, so an unset value stays null instead of 0.
     */
    private Long lastUpdatedAt;

	public List<MeasureGroup> getMeasureGroups() {
		return measureGroups;
	}

	public void setMeasureGroups(List<MeasureGroup> groups) {
		this.measureGroups = groups;
	}

	public List<Long> getMeasurementsToBeDeleted() {
		return measurementsToBeDeleted;
	}

	public void setMeasurementsToBeDeleted(List<Long> measurements) {
		this.measurementsToBeDeleted = measurements;
	}

	public Long getLastUpdatedAt() {
		return lastUpdatedAt;
	}

	public void setLastUpdatedAt(Long ts) {
		this.lastUpdatedAt = ts;
	}

	@Override
	public String toString() {
		return "SyncUserHeartRateRequest [measureGroups=" + measureGroups
			+ ", measurementsToBeDeleted=" + measurementsToBeDeleted + ", lastUpdatedAt=" + lastUpdatedAt + "]";
	}
}
