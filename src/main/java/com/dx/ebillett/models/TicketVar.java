package com.dx.ebillett.models;

import com.dx.db.DataObject;
import com.dx.db.Database;
import com.dx.db.DatabaseException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

/**
 * A ticket of ixshow_tickets with its show, as the ticket queries select it.
 */
public class TicketVar extends DataObject {

    private int id;
    private long ticketID;
    private String title, holder;
    private Date date;

    protected void read(ResultSet row) throws SQLException {
        id = row.getInt("id");
        ticketID = row.getLong("ticket_id");
        title = row.getString("tittel");
        date = row.getDate("dato");
        holder = row.getString("deltaker_navn");
    }

    public int getID() {
        return id;
    }

    /**
     * Marks the ticket used, or not, in ixshow_tickets; used_date_time is set to now or cleared.
     */
    public void setUsed(boolean used) throws DatabaseException {
        Database.execute("update ixshow_tickets set used = ?, used_date_time = ? where id = ?", used, used ? new Timestamp(System.currentTimeMillis()) : null, id);
    }

    /**
     * The ticket as printed.
     */
    public String toString() {
        return "Billett " + ticketID + ": " + title + " " + date + ", " + holder;
    }
}
