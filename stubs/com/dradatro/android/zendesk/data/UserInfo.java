/** Stand-in of the Zendesk support API's requester (data only); see app.core.ZendeskClient. */
package com.dradatro.android.zendesk.data;

public class UserInfo {
    private String email;
    private String name;

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
