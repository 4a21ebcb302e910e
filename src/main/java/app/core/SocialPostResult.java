package app.core;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;

/**
 * Posted (sticky) when the backend has built the share posts: the formatted general message and the whole response.
 */
public class SocialPostResult {
    public final String message;
    public final CombinedSocialMediaPostResponse response;

    public SocialPostResult(String message, CombinedSocialMediaPostResponse response) {
        this.message = message;
        this.response = response;
    }
}
