package at.dradatro.server.comm.resources.data.routes;

import android.os.Parcel;

/**
 * Rating of a route: average and number of ratings; written into the route's Parcel.
 */
public class RatingInfo {
	private Float average;
	private Integer count;

	public RatingInfo() {
	}

	public RatingInfo(Parcel in) {
		average = in.readFloat();
		count = in.readInt();
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(average == null ? 0f : average);
		dest.writeInt(count == null ? 0 : count);
	}
}
