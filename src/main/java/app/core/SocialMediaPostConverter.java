/*
 * Sends a share as a post key with its parameters and parses the reply into a combined response
 * that also carries the raw body.
 */
package app.core;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaRequest;

/**
 * Uses the typed form of Converter2, so callers get the request and response types without casts.
 */
public final class SocialMediaPostConverter implements Converter2<CombinedSocialMediaRequest, CombinedSocialMediaPostResponse> {
    final ShareData shareData;

    public SocialMediaPostConverter(ShareData shareData) {
        this.shareData = shareData;
    }

    @Override
    public final CombinedSocialMediaRequest createRequest() {
        CombinedSocialMediaRequest combinedSocialMediaRequest = new CombinedSocialMediaRequest();
        // Both values come straight from shareData, which must be non-null when a request is
        // built.
        combinedSocialMediaRequest.setPostKey(this.shareData.postKey);
        combinedSocialMediaRequest.setParameters(this.shareData.parameters);
        return combinedSocialMediaRequest;
    }

    @Override
    public final CombinedSocialMediaPostResponse parseResponse(String body) {
        CombinedSocialMediaPostResponse combinedSocialMediaPostResponse = WebserviceConverter.unmarshall(body, CombinedSocialMediaPostResponse.class);
        // Keeps the unparsed body next to the parsed fields; an empty or unparsable body gives null.
        if (combinedSocialMediaPostResponse != null) {
            combinedSocialMediaPostResponse.setRawResponse(body);
        }
        return combinedSocialMediaPostResponse;
    }
}
