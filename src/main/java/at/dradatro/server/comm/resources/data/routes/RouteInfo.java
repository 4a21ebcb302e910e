/*
 * Holds the data for one route (identity, name and description, distance and elevation figures,
 * timestamps, a longitude/latitude pair, five tag lists, a privacy flag, a sport type and an
 * optional rating) and lets Android pass it between components as a Parcelable. writeToParcel
 * flattens the fields into a Parcel in a fixed sequence. The Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence, so the two must always be edited together. Nulls
 * are replaced on the way out: strings by "", numbers by 0, the Boolean by false and arrays by
 * empty lists. After a round trip, "missing" therefore cannot be told apart from zero or empty.
 */
package at.dradatro.server.comm.resources.data.routes;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteInfo implements Parcelable {
	private String id;
	private String name;
	private String description;
	private Integer distance;
	private Integer elevationGain;
	private Integer elevationLoss;
	private Integer minAlt;
	private Integer maxAlt;
	private String encodedTrace;
	private String staticMapUrl;
	private Long updatedAt;

	private Long traceChangedAt;
	private Long createdAt;
	private Float longitude;
	private Float latitude;
	private String[] surfaceTagsArray;
	private String[] recommendedTagsArray;
	private String[] profileTagsArray;
	private String[] frequentedTagsArray;
	private String[] additionalTagsArray;
	private Boolean isPrivate;
	private Integer sportTypeId;

	/**
	 * Only rating can come back as null after parcelling, because a presence byte is written ahead
	 * of it instead of a default value.
	 */
	private RatingInfo rating;

	public String[] getRecommendedTagsArray() {
		return recommendedTagsArray;
	}

	public void setRecommendedTagsArray(String[] recommendedTagsArray) {
		this.recommendedTagsArray = recommendedTagsArray;
	}

	public String[] getProfileTagsArray() {
		return profileTagsArray;
	}

	public void setProfileTagsArray(String[] profileTagsArray) {
		this.profileTagsArray = profileTagsArray;
	}

	public String[] getFrequentedTagsArray() {
		return frequentedTagsArray;
	}

	public void setFrequentedTagsArray(String[] frequentedTagsArray) {
		this.frequentedTagsArray = frequentedTagsArray;
	}

	public String[] getAdditionalTagsArray() {
		return additionalTagsArray;
	}

	public void setAdditionalTagsArray(String[] additionalTagsArray) {
		this.additionalTagsArray = additionalTagsArray;
	}

	public String getEncodedTrace() {
		return encodedTrace;
	}

	public void setEncodedTrace(String encodedTrace) {
		this.encodedTrace = encodedTrace;
	}

	public String[] getSurfaceTagsArray() {
		return surfaceTagsArray;
	}

	public void setSurfaceTagsArray(String[] surfaceTagsArray) {
		this.surfaceTagsArray = surfaceTagsArray;
	}

	public Integer getMinAlt() {
		return minAlt;
	}

	public void setMinAlt(Integer minAlt) {
		this.minAlt = minAlt;
	}

	public Integer getMaxAlt() {
		return maxAlt;
	}

	public void setMaxAlt(Integer maxAlt) {
		this.maxAlt = maxAlt;
	}

	public Long getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Long createdAt) {
		this.createdAt = createdAt;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the sportTypeId
	 */
	public Integer getSportTypeId() {
		return sportTypeId;
	}

	/**
	 * @param sportTypeId
	 *            the sportTypeId to set
	 */
	public void setSportTypeId(Integer sportTypeId) {
		this.sportTypeId = sportTypeId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the distance, 0 if not set
	 */
	public Integer getDistance() {
		// Defaulting to 0 lets callers unbox the result without a null check, but a stored null
		// and a stored 0 become indistinguishable; the two elevation getters below follow the same
		// rule.
		return distance == null ? 0 : distance;
	}

	/**
	 * @param distance
	 *            the distance to set
	 */
	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	/**
	 * @return the elevationGain, 0 if not set
	 */
	public Integer getElevationGain() {
		return elevationGain == null ? 0 : elevationGain;
	}

	/**
	 * @param elevationGain
	 *            the elevationGain to set
	 */
	public void setElevationGain(Integer elevationGain) {
		this.elevationGain = elevationGain;
	}

	/**
	 * @return the elevationLoss, 0 if not set
	 */
	public Integer getElevationLoss() {
		return elevationLoss == null ? 0 : elevationLoss;
	}

	/**
	 * @param elevationLoss
	 *            the elevationLoss to set
	 */
	public void setElevationLoss(Integer elevationLoss) {
		this.elevationLoss = elevationLoss;
	}

	/**
	 * @return the latitude
	 */
	public Float getLatitude() {
		return latitude;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(Float latitude) {
		this.latitude = latitude;
	}

	/**
	 * @return the longitude
	 */
	public Float getLongitude() {
		return longitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(Float longitude) {
		this.longitude = longitude;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Prints the raw fields, so an unset distance or elevation shows as null here even though
		// the getters report 0; tags, trace, timestamps and rating are left out.
		return "RouteInfo [id=" + id + ", name=" + name + ", routeLength=" + distance + ", elvationGain=" + elevationGain + ", elevationLoss="
				+ elevationLoss + ", sportTypeId=" + sportTypeId + ", longitude=" + longitude + ", latitude=" + latitude + "]";
	}

	public void setUpdatedAt(Long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public Long getUpdatedAt() {
		return updatedAt;
	}

	public void setStaticMapUrl(String staticMapUrl) {
		this.staticMapUrl = staticMapUrl;
	}

	public String getStaticMapUrl() {
		return staticMapUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setIsPrivate(Boolean isPrivate) {
		this.isPrivate = isPrivate;
	}

	public Boolean getIsPrivate() {
		return isPrivate;
	}

	/**
	 * @return the traceChangedAt
	 */
	public Long getTraceChangedAt() {
		return traceChangedAt;
	}

	/**
	 * @param traceChangedAt the traceChangedAt to set
	 */
	public void setTraceChangedAt(Long traceChangedAt) {
		this.traceChangedAt = traceChangedAt;
	}

	/**
	 * @return the rating
	 */
	public RatingInfo getRating() {
		return rating;
	}

	/**
	 * @param rating the rating to set
	 */
	public void setRating(RatingInfo rating) {
		this.rating = rating;
	}

	@Override
	public int describeContents() {
		// Returning 0 declares that the flattened form carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// An empty string stands in for null, so a round-tripped object holds "" where the
		// original held null.
		dest.writeString(id == null ? "" : id);
		dest.writeString(name == null ? "" : name);
		dest.writeString(description == null ? "" : description);
		// A null sportTypeId is written as 0 and reads back as the Integer 0, not null.
		dest.writeInt(sportTypeId == null ? 0 : sportTypeId);
		// Null and false both flatten to 0, so an unset flag reads back as false.
		dest.writeByte((byte) (isPrivate != null && isPrivate ? 1 : 0)); // isPrivate
		dest.writeInt(distance == null ? 0 : distance);
		// Unset timestamps travel as 0; for example, a route with no updatedAt reads back with
		// updatedAt equal to 0L.
		dest.writeLong(updatedAt == null ? 0 : updatedAt);
		dest.writeLong(createdAt == null ? 0 : createdAt);
		dest.writeInt(elevationGain == null ? 0 : elevationGain);
		dest.writeInt(elevationLoss == null ? 0 : elevationLoss);
		dest.writeInt(minAlt == null ? 0 : minAlt);
		dest.writeInt(maxAlt == null ? 0 : maxAlt);
		dest.writeString(encodedTrace == null ? "" : encodedTrace);
		dest.writeString(staticMapUrl == null ? "" : staticMapUrl);
		dest.writeFloat(longitude == null ? 0 : longitude);
		dest.writeFloat(latitude == null ? 0 : latitude);
		// These five calls fix the order of the tag lists, and readStringArray calls in the
		// constructor must follow the same order.
		writeStringArray(dest, surfaceTagsArray);
		writeStringArray(dest, recommendedTagsArray);
		writeStringArray(dest, profileTagsArray);
		writeStringArray(dest, frequentedTagsArray);
		writeStringArray(dest, additionalTagsArray);
		dest.writeLong(traceChangedAt == null ? 0 : traceChangedAt);
		// The reader checks this byte before touching rating data. When rating is null, only a
		// single 0 is written and the constructor sets rating to null without reading further.
		dest.writeByte((byte) (rating != null ? 1 : 0)); // rating present
		if (rating != null) {
			rating.writeToParcel(dest, flags);
		}
	}

	/**
	 * A null array is written as an empty list, so the reader always gets an array back and never
	 * null.
	 */
	private void writeStringArray(Parcel dest, String[] stringArray) {
		if (stringArray == null) {
			dest.writeStringList(new ArrayList<String>());
		} else {
			dest.writeStringList(Arrays.asList(stringArray));
		}
	}

	/**
	 * readStringList appends the Parcel's entries into the supplied list, which is then copied
	 * into a String[]; an empty list written by writeStringArray yields a zero-length array.
	 */
	private String[] readStringArray(Parcel in) {
		List<String> list = new ArrayList<String>();
		in.readStringList(list);
		return list.toArray(new String[] {});
	}

	/**
	 * Android finds this static field by name when rebuilding a RouteInfo from a Parcel;
	 * createFromParcel delegates to the Parcel constructor.
	 */
	public static final Parcelable.Creator<RouteInfo> CREATOR = new Parcelable.Creator<RouteInfo>() {
		public final RouteInfo createFromParcel(Parcel parcel) {
			return new RouteInfo(parcel);
		}

		public final RouteInfo[] newArray(int size) {
			return new RouteInfo[size];
		}
	};

	/**
	 * Each read consumes the next value that writeToParcel wrote. Skipping, adding or reordering a
	 * single read shifts every later field onto another field's data, and no error is raised.
	 */
	public RouteInfo(Parcel in) {
		// Order of reading is important!!!
		id = in.readString();
		name = in.readString();
		description = in.readString();
		sportTypeId = in.readInt();
		// Any value other than 1 reads as false, and the writer only ever emits 0 or 1.
		isPrivate = in.readByte() == 1;
		distance = in.readInt();
		updatedAt = in.readLong();
		createdAt = in.readLong();
		elevationGain = in.readInt();
		elevationLoss = in.readInt();
		minAlt = in.readInt();
		maxAlt = in.readInt();
		encodedTrace = in.readString();
		staticMapUrl = in.readString();
		longitude = in.readFloat();
		latitude = in.readFloat();
		surfaceTagsArray = readStringArray(in);
		recommendedTagsArray = readStringArray(in);
		profileTagsArray = readStringArray(in);
		frequentedTagsArray = readStringArray(in);
		additionalTagsArray = readStringArray(in);
		traceChangedAt = in.readLong();
		// RatingInfo's fields are read only when the presence byte is 1, mirroring the conditional
		// write; RatingInfo(Parcel) must consume exactly what its own writeToParcel wrote.
		rating = in.readByte() == 1 ? new RatingInfo(in) : null;
	}

}
