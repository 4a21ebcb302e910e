/*
 * Groups one MeasureData value with four Long fields (measuredAt, id, updatedAt, deletedAt) as a
 * plain bean. None of its methods checks or converts any value.
 */
package at.dradatro.server.comm.resources.data.user.v2;

import at.dradatro.server.comm.resources.data.user.MeasureData;

public class MeasureGroup {

	private MeasureData measures;
	private Long measuredAt;
	private Long id;
	private Long updatedAt;
	/**
	 * Held like the other Long fields; nothing in this class reads or acts on it.
	 */
	private Long deletedAt;
	
	public MeasureData getMeasures() {
		return measures;
	}
	public void setMeasures(MeasureData measures) {
		this.measures = measures;
	}
	public Long getMeasuredAt() {
		return measuredAt;
	}
	public void setMeasuredAt(Long measured_at) {
		this.measuredAt = measured_at;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getId() {
		return id;
	}
	public void setUpdatedAt(Long updatedAt) {
		this.updatedAt = updatedAt;
	}
	public Long getUpdatedAt() {
		return updatedAt;
	}
	public Long getDeletedAt() {
		return deletedAt;
	}
	public void setDeletedAt(Long deletedAt) {
		this.deletedAt = deletedAt;
	}
	
	/**
	 * The measures part of the output comes from MeasureData's own toString.
	 */
	@Override
	public String toString()
	{
	return "MeasureGroup [measures="+ measures + ", measuredAt="+ measuredAt
			+ ", id=" + id + ", updatedAt=" + updatedAt + ", deletedAt="
			+ deletedAt + "]";
	}
}
