package app.core;

import android.widget.ImageView;

import java.io.Serializable;

/**
 * What a share asks for: the providers to post to, a picture or a link to fetch first (linkShareTitle as its title),
 * the "open post" actions and the notification icon (0 for the default). The share screen reads the rest:
 * predefined text, the user's message, the emotion picker (0 for none) and the picture (pictureResId as a drawable,
 * or 0xFFFFFF to load pictureUri).
 */
public class ImageOptions implements Serializable {
    public boolean shareOnFacebook;
    public boolean shareOnTwitter;
    public boolean sharePicture;
    public boolean shareLink;
    public boolean hasFetchedLinkShareUrl;
    public boolean showOpenPostActionInNotification;
    public String pictureUri;
    public String linkShareTitle;
    public int notificationIconResourceId;
    public boolean predefinedTextVisible;
    public String predefinedText;
    public boolean userTextVisible;
    public boolean userTextEditable;
    public String userText;
    public String userTextHint;
    public boolean autoOpenKeyboardOnMessage;
    public boolean emotionVisible;
    public int emotion;
    public boolean pictureVisible;
    public ImageView.ScaleType pictureScaleType = ImageView.ScaleType.CENTER_CROP;
    public int maxImageHeight = -1;
    public int pictureResId = 0xFFFFFF;
}
