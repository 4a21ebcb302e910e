/*
 * Pairs a post key with the SocialMediaPostActivityParameters it uses; the copy constructor gives
 * the new request its own parameters object.
 */
package at.dradatro.server.comm.resources.data.socialmedia;

public class SocialMediaPostActivityRequest
{
    private String postKey;
    private SocialMediaPostActivityParameters parameters;

    public SocialMediaPostActivityRequest() {
    }
    
    /**
     * other must not be null; postKey is shared, which is harmless because String is immutable.
     */
    public SocialMediaPostActivityRequest(SocialMediaPostActivityRequest other) {
    	this.postKey = other.postKey;
    	// The null check keeps absent parameters null instead of passing null to the parameters
    	// copy constructor, which would throw NullPointerException.
    	if(other.getParameters() != null) {
    		this.parameters = new SocialMediaPostActivityParameters(other.getParameters());
    	}
    }

    public String getPostKey()
    {
        return postKey;
    }

    public void setPostKey(String postKey)
    {
        this.postKey = postKey;
    }

    public SocialMediaPostActivityParameters getParameters()
    {
        return parameters;
    }

    /**
     * Unlike the copy constructor, stores the given object itself, so later changes to it show up
     * here.
     */
    public void setParameters(SocialMediaPostActivityParameters parameters)
    {
        this.parameters = parameters;

    }

    @Override
	public String toString() {
		return "SocialMediaPostActivityRequest [postKey=" + postKey
				+ ", parameters=" + parameters + "]";
	}
}
