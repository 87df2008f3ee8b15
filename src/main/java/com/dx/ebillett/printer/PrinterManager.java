/*
 * Holds one shared Printer, created along with the manager and kept for the program's lifetime.
 */
package com.dx.ebillett.printer;

/**
 * Holds the ticket printer.
 */
public class PrinterManager {

    private static final PrinterManager instance = new PrinterManager();
    private Printer printer = new Printer();

    public static PrinterManager getInstance() {
        return instance;
    }

    public Printer getPrinter() {
        return printer;
    }
}
