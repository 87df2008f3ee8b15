/*
 * Runs the ticket desk once per JVM against the database named in test-desk.properties and gives
 * the tests helpers around it. The first start() opens one shared JDBC connection, loads
 * desk-data.sql, routes standard output through a buffer and launches MainFrame. Every later
 * start() only reloads the data and empties the buffer. start() must run before update(), row() or
 * printed(), since they use that connection and buffer.
 */
package com.dx.topptur;

import static com.dx.Swing.find;

import com.dx.ebillett.gui.MainFrame;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

import javax.swing.JTextField;

/**
 * Starts the ticket desk once, as its README does, against the test MariaDB; puts back the test
 * data before each test and records what the printer stand-in writes.
 */
class Desk {

    private static final String SETTINGS = "src/test/resources/test-desk.properties";
    /**
     * The printing threads write to this buffer while the test thread reads it, so every access
     * locks on it.
     */
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private static Connection db;

    static void start() throws Exception {
        if (db == null) {
            Properties settings = new Properties();
            try (InputStream in = new FileInputStream(SETTINGS)) {
                settings.load(in);
            }
            db = DriverManager.getConnection(settings.getProperty("db.url"), settings.getProperty("db.user"), settings.getProperty("db.password"));
            reset();
            final PrintStream out = System.out;
            // Each byte goes to the buffer and on to the original stream, so output still shows on
            // the console; autoflush makes every println flush.
            System.setOut(new PrintStream(new OutputStream() {
                public void write(int b) {
                    synchronized (printed) {
                        printed.write(b);
                    }
                    out.write(b);
                }
            }, true, "UTF-8"));
            MainFrame.main(new String[] {SETTINGS});
        }
        // Runs on every call, so each test begins from desk-data.sql whatever earlier tests
        // changed; on the first call the data is loaded twice.
        reset();
        synchronized (printed) {
            printed.reset();
        }
    }

    private static void reset() throws Exception {
        String data = new String(Files.readAllBytes(Paths.get("src/test/resources/desk-data.sql")), StandardCharsets.UTF_8);
        // Statements are cut at each ';', and blank pieces, such as the one after the last
        // statement, are skipped.
        for (String statement : data.split(";"))
            if (!statement.trim().isEmpty())
                update(statement);
    }

    static void update(String sql, Object... params) throws Exception {
        try (PreparedStatement statement = prepare(sql, params)) {
            statement.executeUpdate();
        }
    }

    /**
     * The columns of the row that the query selects, joined by "|".
     */
    static String row(String sql, Object... params) throws Exception {
        try (PreparedStatement statement = prepare(sql, params); ResultSet rows = statement.executeQuery()) {
            // Only the first row is read; a null column appends as the text null, so (5, 'Kari
            // Nordmann', null, null) gives 5|Kari Nordmann|null|null.
            rows.next();
            StringBuilder row = new StringBuilder();
            for (int i = 1; i <= rows.getMetaData().getColumnCount(); i++)
                row.append(i > 1 ? "|" : "").append(rows.getString(i));
            return row.toString();
        }
    }

    private static PreparedStatement prepare(String sql, Object... params) throws Exception {
        PreparedStatement statement = db.prepareStatement(sql);
        // JDBC parameters count from 1, so params[0] binds the first '?'.
        for (int i = 0; i < params.length; i++)
            statement.setObject(i + 1, params[i]);
        return statement;
    }

    static String printed() {
        synchronized (printed) {
            return new String(printed.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    static JTextField scanField() throws Exception {
        return find(MainFrame.getMainFrame(), JTextField.class, null);
    }
}
