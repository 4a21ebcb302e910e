package at.dradatro.server.comm.resources.data.user.v2;

import java.io.Serializable;

/**
 * A sport device (wearable, scale) paired with the user, as the server lists it in the user data.
 */
public class UserSportDevice implements Serializable
{
	private String udid;

	private String family;

	private String name;

	private String vendor;

	private String version;

	private Long updatedAt;

	public String getUdid()
	{
		return udid;
	}

	public String getFamily()
	{
		return family;
	}

	public String getName()
	{
		return name;
	}

	public String getVendor()
	{
		return vendor;
	}

	public String getVersion()
	{
		return version;
	}

	public Long getUpdatedAt()
	{
		return updatedAt;
	}
}
