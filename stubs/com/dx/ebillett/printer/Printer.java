package com.dx.ebillett.printer;

import java.util.List;

/**
 * Stand-in for the ticket printer, a device: it writes each printed item (a TicketVar or a
 * Klippekort) as text to standard output.
 */
public class Printer {

    public void print(List<?> items) {
        for (Object item : items)
            System.out.println("[Skriver] " + item);
    }
}
