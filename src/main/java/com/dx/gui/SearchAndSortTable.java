package com.dx.gui;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Table whose rows sort by a click on a column header.
 */
public class SearchAndSortTable extends JTable {

    public SearchAndSortTable(TableModel model) {
        super(model);
        setAutoCreateRowSorter(true);
    }

    public void configureColumn(int index, String header, int width) {
        TableColumn column = getColumnModel().getColumn(index);
        column.setHeaderValue(header);
        column.setPreferredWidth(width);
    }

    /**
     * The selected row as an index into the model, whatever the sorting; -1 when none is selected.
     */
    public int getOrigSelectedRow() {
        int row = getSelectedRow();
        return row < 0 ? -1 : convertRowIndexToModel(row);
    }
}
