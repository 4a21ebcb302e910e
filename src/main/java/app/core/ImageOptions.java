package app.core;

import java.io.Serializable;

/**
 * What a share asks for: post to Facebook (isCircleCrop) and Twitter (isCrossFade), post a link (isRounded) to
 * placeholderUrl, fetch that link first (isAsync, with tag as its title; isDiskCache once fetched), offer the
 * "open post" actions (isMemoryCache), and the notification icon (placeholderRes, 0 for the default).
 */
public class ImageOptions implements Serializable {
    public boolean isCircleCrop;
    public boolean isCrossFade;
    public boolean isRounded;
    public boolean isAsync;
    public boolean isDiskCache;
    public boolean isMemoryCache;
    public String placeholderUrl;
    public String tag;
    public int placeholderRes;
}
