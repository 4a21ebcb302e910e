/*
 * Holds per-share settings for the sharing screen and its notification: which targets to post to
 * and, for each of four parts (predefined text, picture, user text, emotion), whether it is shown,
 * whether it is editable and what it contains. Most fields are public and set directly; the paired
 * setters store a part's value and editability and also mark it visible, so calling one is how a
 * part is switched on.
 */
package com.dradatro.android.common.sharing.shares;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import java.io.Serializable;

public class SharingOptions implements Serializable
{
    /**
     * Fixed serialization id; changing it makes options written with the old id fail to
     * deserialize into this class.
     */
    private static final long serialVersionUID = -2565317697710910734L;

    /**
     * Default for pictureResId; comparing against it tells whether setPictureResId was called with
     * another id.
     */
    public static final int NO_PICTURE = 0x00FFFFFF;

    public boolean shareOnFacebook;
    public boolean shareOnTwitter;
    public boolean shareLink;
    public boolean hasFetchedLinkShareUrl;
    public int maxImageHeight = -1;
    public boolean sharePicture;
    public boolean predefinedTextVisible;
    public boolean pictureVisible;
    public boolean userTextVisible;
    public boolean emotionVisible;
    public boolean predefinedTextEditable;
    public boolean pictureEditable;
    public boolean userTextEditable;
    public boolean emotionEditable;
    public String predefinedText;
    public String pictureUri;
    public ImageView.ScaleType pictureScaleType = ImageView.ScaleType.CENTER_CROP;
    public int pictureResId = NO_PICTURE;
    public String userText;
    public String userTextHint;
    public int emotion = 0;
    public String additionalText;
    public boolean applyFillColor = true;
    /**
     * Private with a getter and setter, and -1 until setSportType is called.
     */
    private int sportType = -1;
    public String userName;
    /**
     * The annotation lets lint flag ids that are not drawables; the field is 0 when never set.
     */
    @DrawableRes
    public int notificationIconResourceId;
    private boolean autoOpenKeyboardOnMessage;
    public String imageEntityId;



	/**
	 * Changes the show open post action flag in notification.
	 */
	public boolean showOpenPostActionInNotification = true;

    /**
     * Sets pictureUri but leaves pictureResId untouched, so both can be set at once;
     * pictureVisible stays true after either call.
     */
    public void setPicture(String uri, boolean editable)
    {
        this.pictureVisible = true;
        this.pictureUri = uri;
        this.pictureEditable = editable;
    }


    public void setPictureResId(int resId, boolean editable)
    {
        this.pictureVisible = true;
        this.pictureResId = resId;
        this.pictureEditable = editable;
    }


    public void setPredefinedText(String predefinedText, boolean editable)
    {
        this.predefinedTextVisible = true;
        this.predefinedText = predefinedText;
        this.predefinedTextEditable = editable;
    }


    public void setUserText(String userText, boolean editable)
    {
        this.userTextVisible = true;
        this.userText = userText;
        this.userTextEditable = editable;
    }


    /**
     * Emotion is an int that stays 0 while this setter has not been called.
     */
    public void setEmotion(int emotion, boolean editable)
    {
        this.emotionVisible = true;
        this.emotion = emotion;
        this.emotionEditable = editable;
    }


    /**
     * Sets only the hint and does not make the user text visible.
     */
    public void setUserTextHint(String userTextHint)
    {
        this.userTextHint = userTextHint;
    }


    public void setApplyFillColor(boolean applyFillColor)
    {
        this.applyFillColor = applyFillColor;
    }


    public void setSportType(int sportType)
    {
        this.sportType = sportType;
    }


    public int getSportType()
    {
        return sportType;
    }


    public boolean isAutoOpenKeyboardOnMessage()
    {
        return autoOpenKeyboardOnMessage;
    }


    public void setAutoOpenKeyboardOnMessage(boolean autoOpenKeyboardOnMessage)
    {
        this.autoOpenKeyboardOnMessage = autoOpenKeyboardOnMessage;
    }
}
