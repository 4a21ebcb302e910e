/*
 * Describes a geotagged photo: its file, pixel size, position, note, timestamp, duration, distance
 * and sample id, plus a server session id. Only serverSessionId can be set here; every other field
 * has a getter only and starts null.
 */
package at.dradatro.server.comm.resources.data.assets;

import java.io.File;

public class GeotaggedPhotoBean {
	private Long timestamp;
	private String sampleId;
	private Integer photoWidth;
	private Integer photoHeight;
	private File photoFile;
	private String note;
	private Float longitude;
	private Float latitude;
	private Long duration;
	private Integer distance;
	/**
	 * Primitive long, unlike the boxed fields, so getServerSessionId returns 0 rather than null
	 * when it was never set.
	 */
	private long serverSessionId;

	public void setServerSessionId(long serverSessionId) {
		this.serverSessionId = serverSessionId;
	}

	public Integer getDistance() {
		return distance;
	}

	public Long getDuration() {
		return duration;
	}

	public Float getLatitude() {
		return latitude;
	}

	public Float getLongitude() {
		return longitude;
	}

	public String getNote() {
		return note;
	}

	public File getPhotoFile() {
		return photoFile;
	}

	public Integer getPhotoHeight() {
		return photoHeight;
	}

	public Integer getPhotoWidth() {
		return photoWidth;
	}

	public String getSampleId() {
		return sampleId;
	}

	public long getServerSessionId() {
		return serverSessionId;
	}

	public Long getTimestamp() {
		return timestamp;
	}
}
