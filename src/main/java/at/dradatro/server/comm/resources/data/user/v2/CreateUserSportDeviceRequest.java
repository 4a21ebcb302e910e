/*
 * Write-only device description with four String setters and no getters. Any field left unset
 * stays null, and the setters can be called in any order.
 */
package at.dradatro.server.comm.resources.data.user.v2;

public class CreateUserSportDeviceRequest {
	private String version;
	private String vendor;
	private String name;
	private String family;

	public void setFamily(String family) {
		this.family = family;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
