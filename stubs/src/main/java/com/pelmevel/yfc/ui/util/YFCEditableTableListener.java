/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui.util;

import com.pelmevel.yfc.dom.YFCElement;

import javax.swing.JTable;

/**
 * Hears the edits of a bound table (client property {@code YFCXMLBinding.editableTableListener}).
 */
public interface YFCEditableTableListener {
    /** A row element was added through the table's empty last row. */
    void rowAdded(YFCElement newRowElement, int row);

    /** A cell was edited; false rejects the value, which is then not written into the row. */
    boolean cellValueEdited(YFCElement rowElement, int row, int col, String newValue);

    /** The message shown for a cell in error ("" for none). */
    String getCellErrorMessage(String columnName, int row, int col);

    /** The editor of a cell is about to open. */
    void cellStartedEditing(YFCElement rowElem, JTable table, Object value, int row, int col);
}
