/** Stand-in of the Zendesk support API's create-ticket answer (data only); see app.core.ZendeskClient. */
package com.dradatro.android.zendesk.data;

public class CreateTicketResponse {
    private long id;
    private Ticket ticket;

    public void setId(long id) { this.id = id; }
    public void setTicket(Ticket ticket) { this.ticket = ticket; }
}
