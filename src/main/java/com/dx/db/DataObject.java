package com.dx.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the models. Each model reads the columns it uses from a row, by label.
 */
public abstract class DataObject {

    protected abstract void read(ResultSet row) throws SQLException;

    /**
     * Runs the query with the values bound in order, and makes one new T a row.
     */
    public static <T extends DataObject> List<T> load(Class<T> type, String sql, Object... params) throws DatabaseException {
        try (PreparedStatement statement = Database.prepare(sql, params); ResultSet rows = statement.executeQuery()) {
            List<T> list = new ArrayList<T>();
            while (rows.next()) {
                T object = type.newInstance();
                object.read(rows);
                list.add(object);
            }
            return list;
        } catch (SQLException e) {
            throw new DatabaseException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
