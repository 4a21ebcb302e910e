package com.dradatro.android.common.sharing.events;

import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaPostResponse;

/**
 * Event carrying the predefined sharing text along with the response it came from. Both fields are
 * set once in the constructor and never change.
 */
public class PredefinedSharingTextLoadedEvent
{
	private final String predefinedText;

    /**
     * May be null, so callers must check before use.
     */
    private final CombinedSocialMediaPostResponse combinedResponse;


    /**
     * Constructor
     * @param predefinedText the default sharing text
     * @param combinedResponse the extended response
     */
    public PredefinedSharingTextLoadedEvent(String predefinedText, CombinedSocialMediaPostResponse combinedResponse)
    {
        this.predefinedText = predefinedText;
        this.combinedResponse = combinedResponse;
    }


    /**
     * Returns the predefined sharing text.
     * @return the predefined sharing text
     */
    public String getPredefinedText() 
    {
        return predefinedText;
    }


    /**
     * Returns the combined social media response data
     * @return the combined response, may be null
     */
    public CombinedSocialMediaPostResponse getCombinedSocialMediaResponse() 
    {
        return combinedResponse;
    }
}
