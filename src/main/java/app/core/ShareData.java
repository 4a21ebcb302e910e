package app.core;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The content of a share: the backend endpoint that builds the posts (text), its post key and parameters, and
 * whether the message is formatted (cut) for Twitter; the content's id for tracking (link), the mail subject, the message
 * limits of Twitter and Facebook, and whether the content is still being brought up to date (contentUpdateRequired:
 * a picked share target then waits for EmptyModel).
 */
public class ShareData implements Serializable {
    public String text;
    public String postKey;
    public HashMap<String, Object> parameters = new HashMap<>();
    public boolean formatForTwitter;
    public String link;
    public String subject;
    public boolean limitTwitterLength = true;
    public boolean limitFacebookLength = true;
    public boolean contentUpdateRequired;
}
