/*
 * A checked wrapper that carries the SQLException's message and keeps it as cause.
 */
package com.dx.db;

import java.sql.SQLException;

public class DatabaseException extends Exception {

    public DatabaseException(SQLException cause) {
        super(cause.getMessage(), cause);
    }
}
