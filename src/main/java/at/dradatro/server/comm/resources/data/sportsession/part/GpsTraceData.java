/*
 * Only a getter exists for trace, so it stays null unless it is set from outside this class.
 */
package at.dradatro.server.comm.resources.data.sportsession.part;

public class GpsTraceData {
	private String trace;

	public String getTrace() {
		return trace;
	}
}
