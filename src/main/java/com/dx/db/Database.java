/*
 * Holds one static JDBC connection that is shared by all queries and updates. connect must run
 * first. Until it does, the connection is null and prepare fails with NullPointerException.
 */
package com.dx.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The program's one database connection.
 */
public class Database {

    private static Connection connection;

    public static void connect(String url, String user, String password) throws DatabaseException {
        try {
            connection = DriverManager.getConnection(url, user, password);
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Runs the statement with the values bound in order.
     */
    public static int execute(String sql, Object... params) throws DatabaseException {
        try (PreparedStatement statement = prepare(sql, params)) {
            // Returns the driver's count of changed rows.
            return statement.executeUpdate();
        } catch (SQLException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Binds parameters 1-based in the given order. The caller owns the statement and must close
     * it, as execute and DataObject.load do with try-with-resources.
     */
    static PreparedStatement prepare(String sql, Object... params) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < params.length; i++)
            statement.setObject(i + 1, params[i]);
        return statement;
    }
}
