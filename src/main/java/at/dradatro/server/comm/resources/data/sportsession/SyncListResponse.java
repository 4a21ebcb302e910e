/*
 * The getter returns the runSessions list itself, so callers share and can change it; it is null
 * until assigned.
 */
package at.dradatro.server.comm.resources.data.sportsession;

import java.util.List;

public class SyncListResponse {
	private List<Integer> runSessions;

	public List<Integer> getRunSessions() {
		return runSessions;
	}
}
