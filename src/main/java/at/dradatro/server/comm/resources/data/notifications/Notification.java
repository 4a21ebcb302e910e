/*
 * Holds one notification as seven string fields and a long date, filled either all at once by the
 * full constructor or one by one through setters after the no-arg constructor. Getters and setters
 * read and write the fields directly with no checks, so any string may be null. toString joins
 * every field into one bracketed line.
 */
package at.dradatro.server.comm.resources.data.notifications;

/**
 * @documentation PUBLIC_API a notification object.
 */
public class Notification {
    
    /**
     * @documentation PUBLIC_API Type of the notification.
     */
    private String notificationType;
    /**
     * @documentation PUBLIC_API Text of the notification.
     */
    private String notificationText;
    /**
     * @documentation RESTRICTED Title of the notification.
     */
    private String notificationTitle;
    /**
     * @documentation RESTRICTED URL of the image coupled with the notification.
     */
    private String notificationImageUrl;
    /**
     * @documentation RESTRICTED URL pointing to a notification page (AKA details page).
     */
    private String notificationUrl;
    /**
     * @documentation PUBLIC_API Url of the Link for the user.
     */
    private String actionLink;
    /**
     * @documentation PUBLIC_API Text in the Link.
     */
    private String actionLinkName;
    /**
     * @documentation PUBLIC_API Timestamp of the notification.
     */
    private long date;
    
    /**
     * Leaves every string null and date at 0, so callers must set each field they need through the
     * setters.
     */
    public Notification(){
        
    }
    
    
    /**
     * All seven string parameters share one type, so swapping two arguments, for example title and
     * text, still compiles but stores each value in the other's field.
     */
    public Notification(String notificationType, String notificationText, String notificationTitle, String notificationImageUrl, String notificationUrl, String actionLink, String actionLinkName, long date) {
        // Calls Object's constructor, which Java would also call implicitly, so this line changes
        // no behavior.
        super();
        this.notificationType = notificationType;
        this.notificationText = notificationText;
        this.notificationTitle = notificationTitle;
        this.notificationImageUrl = notificationImageUrl;
        this.notificationUrl = notificationUrl;
        this.actionLink = actionLink;
        this.actionLinkName = actionLinkName;
        // The date is stored as given with no unit or range check, so 0 or a negative value is
        // kept unchanged.
        this.date = date;
    }
    
    public String getNotificationType() {
        return notificationType;
    }
    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }
    public String getNotificationText() {
        return notificationText;
    }
    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }
    public String getNotificationImageUrl() {
        return notificationImageUrl;
    }
    public void setNotificationImageUrl(String notificationImageUrl) {
        this.notificationImageUrl = notificationImageUrl;
    }
    public String getActionLink() {
        return actionLink;
    }
    public void setActionLink(String actionLink) {
        this.actionLink = actionLink;
    }

    public String getActionLinkName() {
        return actionLinkName;
    }
    public void setActionLinkName(String actionLinkName) {
        this.actionLinkName = actionLinkName;
    }
    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }
    public String getNotificationTitle() {
        return notificationTitle;
    }
    public void setNotificationUrl(String notificationUrl) {
        this.notificationUrl = notificationUrl;
    }
    public String getNotificationUrl() {
        return notificationUrl;
    }
    /**
     * date is a primitive long, so unlike the string fields it can never be null; a Notification
     * whose date was never set reads back 0.
     */
    public void setDate(long date) {
        this.date = date;
    }
    public long getDate() {
        return date;
    }

    @Override
    public String toString() {
        // String concatenation writes a null field as the text "null", so an unset title appears
        // as notificationTitle=null rather than being left out.
        return "Notification [notificationType=" + notificationType + ", notificationText=" + notificationText + ", notificationTitle=" + notificationTitle
                + ", notificationImageUrl=" + notificationImageUrl + ", notificationUrl=" + notificationUrl + ", actionLink=" + actionLink + ", actionLinkName="
                + actionLinkName + ", date=" + date + "]";
    }

}
