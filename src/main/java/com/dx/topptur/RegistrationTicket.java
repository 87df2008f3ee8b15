/*
 * Reads one row of the transfer receipt query into package-private fields. Klippekort reads those
 * fields directly.
 */
package com.dx.topptur;

import com.dx.db.DataObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * A participant's ticket for a show, as the transfer receipt query selects it.
 */
public class RegistrationTicket extends DataObject {

    int personID, ticketVarID;
    long ticketID;
    String firstName, lastName, addr1, addr2, postalCode;
    Date birth, date;
    boolean used;

    protected void read(ResultSet row) throws SQLException {
        // The person's own id is in column id, while the ticket row's id is in ixshow_ticket_id.
        personID = row.getInt("id");
        firstName = row.getString("fornavn");
        lastName = row.getString("etternavn");
        addr1 = row.getString("adresse1");
        addr2 = row.getString("adresse2");
        postalCode = row.getString("postnr");
        // SQL NULL dates read as null, which Klippekort leaves out.
        birth = row.getDate("fodselsdato");
        date = row.getDate("dato");
        ticketVarID = row.getInt("ixshow_ticket_id");
        ticketID = row.getLong("ticket_id");
        // getBoolean returns false for SQL NULL, so an unknown state prints as not used.
        used = row.getBoolean("used");
    }
}
