package at.dradatro.server.comm.resources.data.user;

/**
 * Answer of an avatar upload: where the new avatar is served.
 */
public class UploadAvatarResponse {
	private String avatarUrl;

	public String getAvatarUrl() {
		return avatarUrl;
	}
}
