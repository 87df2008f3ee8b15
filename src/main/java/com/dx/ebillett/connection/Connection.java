/*
 * One shared session that holds the partner the desk works for. The partner is null until
 * MainFrame.main loads and sets it.
 */
package com.dx.ebillett.connection;

import com.dx.ebillett.models.Partner;

/**
 * The desk's session: the partner it works for.
 */
public class Connection {

    private static final Connection instance = new Connection();
    private Partner partner;

    public static Connection getInstance() {
        return instance;
    }

    public Partner getPartner() {
        return partner;
    }

    public void setPartner(Partner partner) {
        this.partner = partner;
    }
}
