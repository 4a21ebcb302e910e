package at.dradatro.server.comm.resources.data.jsonapi.v1;

/**
 * One entry of a JSON API document's errors.
 */
public class CommunicationError {
	private String status;
	private String code;
	private String title;
	private String detail;

	public String getStatus() {
		return status;
	}

	public String getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	public String getDetail() {
		return detail;
	}
}
