/*
 * Carries the outcome of one post to three networks, each as its own SocialMediaPostResponse,
 * together with one general share message and a raw response string. It is a mutable Serializable
 * bean whose fields all start as null and are filled through setters. toString prints the three
 * network results and the message but never the raw string.
 */
package at.dradatro.server.comm.resources.data.socialmedia;

import java.io.Serializable;

public class CombinedSocialMediaPostResponse implements Serializable
{
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 8167491903288792593L;
    private SocialMediaPostResponse facebook;
    private SocialMediaPostResponse twitter;
    private SocialMediaPostResponse gplus;
    private String generalShareMessage;
    /**
     * Reached only through setRawResponse and getRawResponse, so bean tools see a property named
     * rawResponse, not rawData.
     */
    private String rawData;

    public CombinedSocialMediaPostResponse() {
    }

    public SocialMediaPostResponse getFacebook()
    {
        return facebook;
    }

    /**
     * Stores the given response object itself, not a copy, so later changes to it show up here
     * too.
     */
    public void setFacebook(SocialMediaPostResponse facebook)
    {
        this.facebook = facebook;
    }

    public SocialMediaPostResponse getTwitter()
    {
        return twitter;
    }

    public void setTwitter(SocialMediaPostResponse twitter)
    {
        this.twitter = twitter;
    }

    public SocialMediaPostResponse getGplus()
    {
        return gplus;
    }

    public void setGplus(SocialMediaPostResponse gplus)
    {
        this.gplus = gplus;
    }

    public String getGeneralShareMessage()
    {
        return generalShareMessage;
    }

    public void setGeneralShareMessage(String generalShareMessage)
    {
        this.generalShareMessage = generalShareMessage;
    }
    
    public void setRawResponse(String rawData) {
    	this.rawData = rawData;
    }
    
	public String getRawResponse() {
		return rawData;
	}


    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("CombinedSocialMediaPostResponse [facebook=");
        builder.append(facebook);
        builder.append(", twitter=");
        builder.append(twitter);
        builder.append(", gplus=");
        builder.append(gplus);
        builder.append(", generalShareMessage=");
        builder.append(generalShareMessage);
        builder.append("]");
        return builder.toString();
    }


}
