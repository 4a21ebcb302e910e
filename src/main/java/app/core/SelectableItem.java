package app.core;

import java.io.Serializable;

/**
 * Progress of one share: the providers still to post to (isSelected Facebook, isVisible Twitter), the failures met
 * (isDefault Facebook, isEditable Twitter, isHidden server, isLocked no network) and the links of the posts made
 * (title the tweet, description the Facebook post). Travels in the retry intent.
 */
public class SelectableItem implements Serializable {
    public boolean isSelected;
    public boolean isVisible;
    public boolean isDefault;
    public boolean isEditable;
    public boolean isHidden;
    public boolean isLocked;
    public String title;
    public String description;
}
