/*
 * Builds the receipt text for one RegistrationTicket by reading its package-private fields
 * directly.
 */
package com.dx.topptur;

/**
 * The transfer receipt printed for a ticket's new holder.
 */
public class Klippekort {

    private RegistrationTicket ticket;

    public Klippekort(RegistrationTicket ticket) {
        this.ticket = ticket;
    }

    /**
     * The receipt as printed.
     */
    public String toString() {
        // A null birth date or second address line is left out with its separator. The used flag
        // appends a marker, and the person id comes last.
        return "Klippekort " + ticket.ticketID + " (" + ticket.ticketVarID + ") " + ticket.date + ": "
               + ticket.firstName + " " + ticket.lastName + (ticket.birth == null ? "" : ", f. " + ticket.birth) + ", " + ticket.addr1 + " "
               + (ticket.addr2 == null ? "" : ticket.addr2 + " ") + ticket.postalCode
               + (ticket.used ? ", brukt" : "") + ", deltaker " + ticket.personID;
    }
}
