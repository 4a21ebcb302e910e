package app.core;

import android.widget.ImageView;

import java.io.Serializable;

/**
 * What a share asks for: post to Facebook (isCircleCrop) and Twitter (isCrossFade), post a link (isRounded) to
 * placeholderUrl, fetch that link first (isAsync, with tag as its title; isDiskCache once fetched), offer the
 * "open post" actions (isMemoryCache), and the notification icon (placeholderRes, 0 for the default).
 * The share screen reads the rest: the predefined text (isBlurred shows url), the user's message (isAnimated shows
 * it, isFadeIn lets it be edited, cacheKey is its text, errorUrl its hint, isRetryEnabled opens the keyboard), the
 * emotion picker (isProgressive, the picked emotion in borderWidth, 0 for none) and the picture (isPlaceholderEnabled,
 * scaleType, overrideHeight, borderColor as a drawable or 0xFFFFFF to load placeholderUrl).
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
    public boolean isBlurred;
    public String url;
    public boolean isAnimated;
    public boolean isFadeIn;
    public String cacheKey;
    public String errorUrl;
    public boolean isRetryEnabled;
    public boolean isProgressive;
    public int borderWidth;
    public boolean isPlaceholderEnabled;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    public int overrideHeight = -1;
    public int borderColor = 0xFFFFFF;
}
