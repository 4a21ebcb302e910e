/*
 * Holds an app event report; only udid has a getter, and the other fields are write-only.
 */
package at.dradatro.server.comm.resources.data.appevents;

public class ReportAppEventRequest {
	private String parameters;
	/**
	 * Primitive long, so an unset date stays 0.
	 */
	private long date;
	private String action;
	private String udid;

	public String getUdid() {
		return udid;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}
}
