package com.dx.ebillett.models;

import com.dx.db.DataObject;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A row of ixpartner: a tour partner that the desk works for.
 */
public class Partner extends DataObject {

    private int partnerID;

    protected void read(ResultSet row) throws SQLException {
        partnerID = row.getInt("partner_id");
    }

    public int getPartnerID() {
        return partnerID;
    }
}
