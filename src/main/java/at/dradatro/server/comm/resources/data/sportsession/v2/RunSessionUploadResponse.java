/*
 * A read-only boxed runSessionId; it is null until assigned, so unboxing it to long may throw.
 */
package at.dradatro.server.comm.resources.data.sportsession.v2;

public class RunSessionUploadResponse {
	private Long runSessionId;

	public Long getRunSessionId() {
		return runSessionId;
	}
}
