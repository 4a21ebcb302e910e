/** Stand-in of the Zendesk support API's ticket comment (data only); see app.core.ZendeskClient. */
package com.dradatro.android.zendesk.data;

public class Comment {
    private String body;
    private boolean isPublic;

    public String getBody() { return body; }
    public void setBody(String body) { this.body = body; }
    public void setPublic(boolean isPublic) { this.isPublic = isPublic; }
}
