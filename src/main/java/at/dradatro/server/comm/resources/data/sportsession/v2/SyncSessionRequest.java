/*
 * Describes one sync exchange: a page and page size, two timestamps that bound the sync, six
 * IncludeTraceData selectors and a list of sessions the client is uploading. The six selectors
 * cover GPS, heart-rate, step, cadence, speed and elevation traces, each with its own flag and
 * version. Every field is nullable and has plain accessors; no field is checked against another
 * here. Each uploaded session is a v2 RunSessionUploadRequest, so
 * RunSessionUploadRequest.isEmpty() can tell which entries carry data.
 */
package at.dradatro.server.comm.resources.data.sportsession.v2;

import at.dradatro.server.comm.resources.data.sportsession.part.IncludeTraceData;

import java.util.List;

public class SyncSessionRequest {

	private Integer page;
	private Integer perPage;
	private Long lastUpdatedAt;
	private Long syncedUntil;
	/**
	 * Each selector is a separate IncludeTraceData object and can be null while the others are
	 * set.
	 */
	private IncludeTraceData includeGpsTrace;
	private IncludeTraceData includeHeartRateTrace;
	private IncludeTraceData includeStepTrace;
	private IncludeTraceData includeCadenceTrace;
	private IncludeTraceData includeSpeedTrace;
	private IncludeTraceData includeElevationTrace;
	/**
	 * The list is held by reference and may be null, empty or contain RunSessionUploadRequest
	 * objects whose fields are all null.
	 */
	private List<RunSessionUploadRequest> uploadSessions;

	public Integer getPage() {
		return page;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public Integer getPerPage() {
		return perPage;
	}

	public void setPerPage(Integer perPage) {
		this.perPage = perPage;
	}

	public Long getLastUpdatedAt() {
		return lastUpdatedAt;
	}

	public Long getSyncedUntil() {
		return syncedUntil;
	}

	public void setSyncedUntil(Long syncedUntil) {
		this.syncedUntil = syncedUntil;
	}

	/**
	 * Writes the lastUpdatedAt field despite the parameter's name.
	 */
	public void setLastUpdatedAt(Long fromTs) {
		this.lastUpdatedAt = fromTs;
	}

	public IncludeTraceData getIncludeGpsTrace() {
		return includeGpsTrace;
	}

	public void setIncludeGpsTrace(IncludeTraceData includeGpsTrace) {
		this.includeGpsTrace = includeGpsTrace;
	}

	public IncludeTraceData getIncludeHeartRateTrace() {
		return includeHeartRateTrace;
	}

	public void setIncludeHeartRateTrace(IncludeTraceData includeHeartRateTrace) {
		this.includeHeartRateTrace = includeHeartRateTrace;
	}

	public IncludeTraceData getIncludeStepTrace() {
		return includeStepTrace;
	}

	public void setIncludeStepTrace(IncludeTraceData includeStepTrace) {
		this.includeStepTrace = includeStepTrace;
	}

	public IncludeTraceData getIncludeCadenceTrace() {
		return includeCadenceTrace;
	}

	public void setIncludeCadenceTrace(IncludeTraceData includeCadenceTrace) {
		this.includeCadenceTrace = includeCadenceTrace;
	}

	public IncludeTraceData getIncludeSpeedTrace() {
		return includeSpeedTrace;
	}

	public void setIncludeSpeedTrace(IncludeTraceData includeSpeedTrace) {
		this.includeSpeedTrace = includeSpeedTrace;
	}

	public IncludeTraceData getIncludeElevationTrace() {
		return includeElevationTrace;
	}

	public void setIncludeElevationTrace(IncludeTraceData includeElevationTrace) {
		this.includeElevationTrace = includeElevationTrace;
	}


	public List<RunSessionUploadRequest> getUploadSessions() {
		return uploadSessions;
	}

	public void setUploadSessions(List<RunSessionUploadRequest> uploadSessions) {
		// Stores the given list itself; later changes through the caller's reference show up in
		// getUploadSessions().
		this.uploadSessions = uploadSessions;
	}

	/**
	 * Each uploaded session is printed through RunSessionUploadRequest.toString(), which leaves
	 * out trace data, and each selector appears as its include flag and version.
	 */
	@Override
	public String toString() {
		return "SyncSessionRequest [page=" + page + ", perPage=" + perPage + ", lastUpdatedAt=" + lastUpdatedAt
				+ ", syncedUntil=" + syncedUntil + ", includeGpsTrace=" + includeGpsTrace + ", includeHeartRateTrace="
				+ includeHeartRateTrace + ", includeStepTrace=" + includeStepTrace + ", includeCadenceTrace="
				+ includeCadenceTrace + ", includeSpeedTrace=" + includeSpeedTrace + ", includeElevationTrace="
				+ includeElevationTrace + ", uploadSessions=" + uploadSessions + "]";
	}



}
