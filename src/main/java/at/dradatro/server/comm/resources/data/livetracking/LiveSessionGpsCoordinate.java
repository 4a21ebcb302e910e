/*
 * Read-only boxed longitude and latitude; either getter returns null when unset.
 */
package at.dradatro.server.comm.resources.data.livetracking;

public class LiveSessionGpsCoordinate {
	private Float longitude;
	private Float latitude;

	public Float getLatitude() {
		return latitude;
	}

	public Float getLongitude() {
		return longitude;
	}
}
