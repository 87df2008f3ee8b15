package com.dx.gui;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The scroll pane around a table.
 */
public class StripedScrollPane extends JScrollPane {

    public StripedScrollPane(JTable table) {
        super(table);
    }
}
