package app.core;

import java.io.Serializable;

/**
 * Progress of one share: the providers still to post to, the failures met (shareOnDradatroError the server) and the
 * links of the posts made. Travels in the retry intent.
 */
public class SelectableItem implements Serializable {
    public boolean shareOnFacebook;
    public boolean shareOnTwitter;
    public boolean shareOnFacebookError;
    public boolean shareOnTwitterError;
    public boolean shareOnDradatroError;
    public boolean networkError;
    public String twitterPostUrl;
    public String facebookPostUrl;
}
