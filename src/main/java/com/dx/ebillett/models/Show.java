/*
 * Reads the show's id from a row of ixshow.
 */
package com.dx.ebillett.models;

import com.dx.db.DataObject;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A row of ixshow.
 */
public class Show extends DataObject {

    private int showID;

    protected void read(ResultSet row) throws SQLException {
        // frs_id is the same key that MainFrame.main looks the show up by.
        showID = row.getInt("frs_id");
    }

    public int getShowID() {
        return showID;
    }
}
