/*
 * A read-only device record with five String fields and a boxed Long updatedAt. Nothing here
 * assigns them, so each getter returns null until the object is filled from outside.
 */
package at.dradatro.server.comm.resources.data.user.v2;

public class UserSportDevice {
	private String version;
	private String vendor;
	private Long updatedAt;
	private String udid;
	private String name;
	private String family;

	public String getFamily() {
		return family;
	}

	public String getName() {
		return name;
	}

	public String getUdid() {
		return udid;
	}

	public Long getUpdatedAt() {
		return updatedAt;
	}

	public String getVendor() {
		return vendor;
	}

	public String getVersion() {
		return version;
	}
}
