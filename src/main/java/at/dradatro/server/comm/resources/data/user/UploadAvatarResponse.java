package at.dradatro.server.comm.resources.data.user;

public class UploadAvatarResponse {
	private String avatarUrl;

	public String getAvatarUrl() {
		return avatarUrl;
	}
}
