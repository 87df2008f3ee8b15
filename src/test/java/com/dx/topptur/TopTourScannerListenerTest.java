/*
 * Feeds ids into the desk's scan field the way a keyboard-wedge scanner would, then checks what is
 * printed and which tickets are marked used. After each scan the test closes any message and waits
 * for the field to clear before it asserts. USED gives the used ticket ids in id order, and
 * whether all of them were marked within the last 60 seconds.
 */
package com.dx.topptur;

import static com.dx.Swing.closeMessage;
import static com.dx.Swing.onEdt;
import static com.dx.Swing.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class TopTourScannerListenerTest {

    private static final String USED = "select group_concat(id order by id), max(timestampdiff(second, used_date_time, now())) < 60 from ixshow_tickets where used";

    @Before
    public void start() throws Exception {
        Desk.start();
    }

    @Test
    public void aTicketNumberPrintsAndMarksEachOfThePartnersMatches() throws Exception {
        scan("1234567");
        awaitCleared();
        assertEquals("[Skriver] Billett 1234567: Galdhøpiggen 2027-06-01, Kari Nordmann\n"
                     + "[Skriver] Billett 1234567: Snøhetta 2027-07-01, Kari Nordmann", Desk.printed().trim());
        // Tickets 1 and 5 were marked within the last minute, so the row is 1,5|1; with no ticket
        // used, both columns are null.
        assertEquals("1,5|1", Desk.row(USED));
    }

    @Test
    public void elseTheIdLessItsCheckDigitFindsTheTicketInTheShow() throws Exception {
        // 29 less its check digit 9 is 2, so ticket 2 of the show is printed and marked.
        scan("29");
        awaitCleared();
        assertEquals("[Skriver] Billett 777: Galdhøpiggen 2027-06-01, Anne Li", Desk.printed().trim());
        assertEquals("2|1", Desk.row(USED));
    }

    @Test
    public void anIdMatchingNeitherIsUnknown() throws Exception {
        // 39: ticket 3 is of another show; 999: another partner's ticket number
        for (String id : new String[] {"123456", "39", "999"}) {
            scan(id);
            closeMessage("Ukjent billett-id '" + id + "'");
            awaitCleared();
        }
        assertEquals("", Desk.printed());
        assertEquals("null|null", Desk.row(USED));
    }

    @Test
    public void anIdThatIsNoNumberIsInvalid() throws Exception {
        for (String id : new String[] {"12a", "8"}) {
            scan(id);
            closeMessage("Ugyldig billett-id '" + id + "'");
            awaitCleared();
        }
        assertEquals("", Desk.printed());
        assertEquals("null|null", Desk.row(USED));
    }

    /**
     * Types the id into the desk's scan field and Enter, as the wedge scanner does.
     */
    private void scan(final String id) throws Exception {
        final JTextField field = Desk.scanField();
        onEdt(new Runnable() {
            public void run() {
                field.setText(id);
            }
        });
        // invokeLater leaves the test thread free, so closeMessage can answer a message that the
        // listener opens while it is still handling the event.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                field.postActionEvent();
            }
        });
    }

    private void awaitCleared() throws Exception {
        final JTextField field = Desk.scanField();
        waitFor("the scan field to clear", new Callable<Boolean>() {
            public Boolean call() {
                // An empty field is taken as the sign that the scan has been handled.
                return field.getText().isEmpty();
            }
        });
    }
}
