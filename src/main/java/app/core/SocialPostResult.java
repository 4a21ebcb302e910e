package app.core;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;

/**
 * Posted (sticky) when the backend has built the share posts: the general message (postId) and the whole response.
 */
public class SocialPostResult {
    public final String postId;
    public final CombinedSocialMediaPostResponse response;

    public SocialPostResult(String message, CombinedSocialMediaPostResponse response) {
        this.postId = message;
        this.response = response;
    }
}
