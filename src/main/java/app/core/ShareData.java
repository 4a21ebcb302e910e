package app.core;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The content of a share: the backend endpoint that builds the posts (text), its post key and parameters, and
 * whether the message is meant for Twitter.
 */
public class ShareData implements Serializable {
    public String text;
    public String postKey;
    public HashMap<String, Object> parameters = new HashMap<>();
    public boolean shareOnTwitter;
}
