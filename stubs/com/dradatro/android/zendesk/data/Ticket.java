/** Stand-in of the Zendesk support API's ticket (data only); see app.core.ZendeskClient. */
package com.dradatro.android.zendesk.data;

import java.util.List;

public class Ticket {
    private String subject;
    private List<String> tags;
    private Comment comment;
    private UserInfo requester;

    public void setSubject(String subject) { this.subject = subject; }
    public void setTags(List<String> tags) { this.tags = tags; }
    public Comment getComment() { return comment; }
    public void setComment(Comment comment) { this.comment = comment; }
    public UserInfo getRequester() { return requester; }
    public void setRequester(UserInfo requester) { this.requester = requester; }
}
