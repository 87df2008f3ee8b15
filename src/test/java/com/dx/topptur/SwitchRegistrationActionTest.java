/*
 * Drives the desk's ticket transfer through the GUI and checks the result in the database and in
 * the printed output. Each test selects the first entry of the main frame's list, presses "Overfør
 * billett" and waits for the picker's three participants. It then picks a row by last name and
 * presses OK, or presses a button without picking. TICKET reads back whose person id, name, phone
 * and e-mail ticket 1 carries, and Desk.printed() shows what was printed.
 */
package com.dx.topptur;

import static com.dx.Swing.click;
import static com.dx.Swing.closeMessage;
import static com.dx.Swing.find;
import static com.dx.Swing.onEdt;
import static com.dx.Swing.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dx.common.GenericAction;
import com.dx.ebillett.gui.MainFrame;
import com.dx.gui.SearchAndSortTable;

import java.sql.Date;
import java.text.DateFormat;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class SwitchRegistrationActionTest {

    private static final String TICKET = "select person_id, deltaker_navn, deltaker_telefon, deltaker_epost from ixshow_tickets where id = 1";

    @Before
    public void start() throws Exception {
        Desk.start();
        // The desk stays up between tests, so this setting is put back to false before each one.
        GenericAction.loadAction(ChangePrintAction.class).putValue(ChangePrintAction.SELECTED_KEY, false);
    }

    @Test
    public void okMovesTheTicketToThePickedParticipantAndPrintsIt() throws Exception {
        SearchAndSortTable table = openPicker();
        // Dates show in the default locale's short format, so the expected text is built with the
        // same formatter; the third participant's date column comes out empty, leaving only a
        // trailing space.
        DateFormat shortDate = DateFormat.getDateInstance(DateFormat.SHORT);
        assertEquals("Kari Nordmann " + shortDate.format(Date.valueOf("1990-05-17")) + "|Ola Berg "
                     + shortDate.format(Date.valueOf("1985-01-02")) + "|Ola Hansen ", rows(table));
        pick(table, "Hansen");
        awaitPrinted("Billett 1234567");
        assertEquals("[Skriver] Billett 1234567: Galdhøpiggen 2027-06-01, Ola Hansen", Desk.printed().trim());
        // The ticket now holds participant 2 together with that participant's name, phone and
        // e-mail.
        assertEquals("2|Ola Hansen|92345678|ola@example.no", Desk.row(TICKET));
    }

    @Test
    public void withTheBoxTickedTheTransferReceiptIsPrinted() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                find(MainFrame.getMainFrame(), JCheckBox.class, "Skriv ut byttekvittering").doClick();
            }
        });
        pick(openPicker(), "Hansen");
        awaitPrinted("Klippekort");
        assertEquals("[Skriver] Klippekort 1234567 (1) 2027-06-01: Ola Hansen, Fjellveien 2 2686, deltaker 2", Desk.printed().trim());
        assertEquals("2|Ola Hansen|92345678|ola@example.no", Desk.row(TICKET));
    }

    @Test
    public void nothingChangesWithoutATicketOrAPickedRow() throws Exception {
        // With person 5 on the ticket, the desk finds no registration for the selected entry, so
        // OK shows a message and the ticket keeps its values.
        Desk.update("update ixshow_tickets set person_id = 5 where id = 1");
        pick(openPicker(), "Hansen");
        closeMessage("Finner ingen påmelding for Kari Nordmann");
        assertEquals("5|Kari Nordmann|null|null", Desk.row(TICKET));

        Desk.update("update ixshow_tickets set person_id = 1 where id = 1");
        // Cancel, and OK with no row picked, must both close the picker without changing or
        // printing anything.
        for (String button : new String[] {"Avbryt", "OK"}) {
            SearchAndSortTable table = openPicker();
            click(find(SwingUtilities.getWindowAncestor(table), JButton.class, button));
            awaitClosed(table);
        }
        assertEquals("1|Kari Nordmann|null|null", Desk.row(TICKET));
        assertEquals("", Desk.printed());
    }

    /**
     * Chooses Kari Nordmann in the desk's list, presses "Overfør billett" and waits for the
     * picker's rows.
     */
    private SearchAndSortTable openPicker() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                find(MainFrame.getMainFrame(), JList.class, null).setSelectedIndex(0);
            }
        });
        AbstractButton button = find(MainFrame.getMainFrame(), JButton.class, "Overfør billett");
        // Selecting the entry is expected to enable the button.
        assertTrue(button.isEnabled());
        click(button);
        final SearchAndSortTable table = find(SearchAndSortTable.class, null);
        waitFor("the participants", new Callable<Boolean>() {
            public Boolean call() {
                // Rows may arrive after the picker is found, so the test waits until all three are
                // there.
                return table.getRowCount() == 3;
            }
        });
        return table;
    }

    private String rows(SearchAndSortTable table) {
        StringBuilder rows = new StringBuilder();
        for (int row = 0; row < table.getRowCount(); row++)
            rows.append(row > 0 ? "|" : "").append(table.getValueAt(row, 0) + " " + table.getValueAt(row, 1) + " " + table.getValueAt(row, 2));
        return rows.toString();
    }

    private void pick(final SearchAndSortTable table, String lastName) throws Exception {
        // If several rows match, the last one stays selected; if none does, OK is pressed with no
        // selection.
        for (int row = 0; row < table.getRowCount(); row++)
            if (lastName.equals(table.getValueAt(row, 1)))
                table.setRowSelectionInterval(row, row);
        click(find(SwingUtilities.getWindowAncestor(table), JButton.class, "OK"));
    }

    private void awaitPrinted(final String text) throws Exception {
        waitFor(text + " printed", new Callable<Boolean>() {
            public Boolean call() {
                // Output arrives byte by byte, so the text alone could match a half-written line;
                // the trailing newline shows that println has finished.
                return Desk.printed().contains(text) && Desk.printed().endsWith("\n");
            }
        });
    }

    /**
     * Waits for the picker to close and for the event thread to finish the action.
     */
    private void awaitClosed(final SearchAndSortTable table) throws Exception {
        waitFor("the picker to close", new Callable<Boolean>() {
            public Boolean call() {
                return !table.isShowing();
            }
        });
        onEdt(new Runnable() {
            public void run() {
            }
        });
    }
}
