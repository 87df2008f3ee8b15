package com.dx.ebillett.scanner;

/**
 * Takes what a keyboard wedge scanner types: a code, then Enter.
 */
public interface WedgeScannerListener {

    void scan(String id);
}
