/*
 * Write-only holder: postKey and parameters are set but never read here. The map is stored as the
 * reference given, so the caller's later changes to it show here.
 */
package at.dradatro.server.comm.resources.data.socialmedia;

import java.util.HashMap;

public class CombinedSocialMediaRequest {
	private String postKey;
	private HashMap<String,Object> parameters;

	public void setParameters(HashMap<String,Object> parameters) {
		this.parameters = parameters;
	}

	public void setPostKey(String postKey) {
		this.postKey = postKey;
	}
}
