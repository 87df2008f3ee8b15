/*
 * Backs a Swing table with a list of rows. Subclasses supply the columns and cell values.
 */
package com.dx.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a list of rows.
 */
public abstract class DXAbstractTableModel<T> extends AbstractTableModel {

    protected List<T> data = new ArrayList<T>();

    public int getRowCount() {
        return data.size();
    }

    public T get(int row) {
        // Throws IndexOutOfBoundsException outside 0 to getRowCount() - 1.
        return data.get(row);
    }

    public void addAll(List<T> rows) {
        data.addAll(rows);
        // Tells every listening table to reload all rows.
        fireTableDataChanged();
    }
}
