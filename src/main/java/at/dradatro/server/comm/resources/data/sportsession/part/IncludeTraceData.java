/*
 * Pairs an include flag with a version number. SyncSessionRequest holds one of these for each kind
 * of trace.
 */
package at.dradatro.server.comm.resources.data.sportsession.part;

public class IncludeTraceData {
	private Boolean include;
	private Integer version;

	/**
	 * Leaves both the flag and the version null.
	 */
	public IncludeTraceData() {
	}

	/**
	 * Both arguments are stored as given, including null.
	 */
	public IncludeTraceData(Boolean include, Integer version) {
		this.include = include;
		this.version = version;
	}

	public Boolean getInclude() {
		return include;
	}

	public void setInclude(Boolean include) {
		this.include = include;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	@Override
	public String toString() {
		return "IncludeTraceData [include=" + include + ", version=" + version + "]";
	}

}
