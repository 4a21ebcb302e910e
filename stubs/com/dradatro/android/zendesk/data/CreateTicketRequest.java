/** Stand-in of the Zendesk support API's create-ticket body (data only); see app.core.ZendeskClient. */
package com.dradatro.android.zendesk.data;

public class CreateTicketRequest {
    private Ticket ticket;

    public Ticket getTicket() { return ticket; }
    public void setTicket(Ticket ticket) { this.ticket = ticket; }
}
