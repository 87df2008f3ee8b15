package com.dx.topptur;

import com.dx.common.GenericAction;

import java.awt.event.ActionEvent;

/**
 * Shown as a check box: when ticked, a ticket transfer prints a transfer receipt instead of the
 * ticket. Off at start.
 */
public class ChangePrintAction extends GenericAction {

    public ChangePrintAction() {
        super("Skriv ut byttekvittering", "Skriv ut byttekvittering ved overføring", null);
        putValue(SELECTED_KEY, Boolean.FALSE);
    }

    public void actionPerformed(ActionEvent e) {
        // The check box keeps SELECTED_KEY up to date; the transfer reads it.
    }
}
