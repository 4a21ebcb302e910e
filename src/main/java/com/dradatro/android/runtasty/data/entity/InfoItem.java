/*
 * Mutable holder for an informational message: a title, a message body, optional call-to-action
 * text and a flag that controls whether an accept button is shown.
 */
package com.dradatro.android.runtasty.data.entity;

public class InfoItem {
    private String title;
    private String message;
    private String cta;
    private boolean showAcceptButton;

    /**
     * This short form leaves cta null and the accept button hidden, so callers must cope with a
     * null call-to-action.
     */
    public InfoItem(String title, String message) {
        this.title = title;
        this.message = message;
        this.showAcceptButton = false;
    }

    /**
     * Use this form when the message needs a call-to-action or an accept button.
     */
    public InfoItem(String title, String message, String cta, boolean showAcceptButton) {
        this.title = title;
        this.message = message;
        this.cta = cta;
        this.showAcceptButton = showAcceptButton;
    }

    public String getCta() {
        return cta;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowAcceptButton() {
        return showAcceptButton;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowAcceptButton(boolean showAcceptButton) {
        this.showAcceptButton = showAcceptButton;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
