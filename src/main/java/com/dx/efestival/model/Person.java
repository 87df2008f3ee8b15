/*
 * Reads a row of person into fields by column label and exposes them read-only. The query must
 * select every column read here, as MainFrame's select of person.* does.
 */
package com.dx.efestival.model;

import com.dx.db.DataObject;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * A row of the table person.
 */
public class Person extends DataObject {

    private int id;
    private String firstName, lastName, addr1, postalCode, telephone, email;
    private Date birth;

    protected void read(ResultSet row) throws SQLException {
        // A SQL NULL reads as 0 for getInt and as null for getString and getDate.
        id = row.getInt("id");
        firstName = row.getString("fornavn");
        lastName = row.getString("etternavn");
        birth = row.getDate("fodselsdato");
        addr1 = row.getString("adresse1");
        postalCode = row.getString("postnr");
        telephone = row.getString("telefon");
        email = row.getString("epost");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        // Null parts show as "null", for example "Kari null" when there is no last name.
        return firstName + " " + lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Date getBirth() {
        return birth;
    }

    public String getAddr1() {
        return addr1;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getEmail() {
        return email;
    }
}
