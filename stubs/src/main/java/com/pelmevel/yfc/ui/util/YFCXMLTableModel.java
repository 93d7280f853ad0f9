/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui.util;

import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * The model of a table bound to a list of row elements (see {@link YFCXMLBinder}). Its columns are
 * taken from the table's design-time model: the first row holds each column's path relative to a
 * row element ({@code /@ItemID}), the column names are resource keys of the headers, and column
 * classes and editable columns are kept as designed. An edit is offered to the table's
 * {@code YFCXMLBinding.editableTableListener} first; only an accepted value is written into the
 * row element. With {@code YFCXMLBinding.addRowsAllowed} "true" an empty last row is shown, and
 * typing into it adds a row element.
 */
public class YFCXMLTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;

    private final TableModel design;
    private final JTable table;
    private final YFCXMLBinder.Path[] columns;
    private final String[] names;
    private YFCXMLBinder binder;
    private YFCXMLBinder.Path rowsPath;
    private YFCElement root;

    public YFCXMLTableModel(TableModel design, JTable table) {
        this.design = design;
        this.table = table;
        int n = design.getColumnCount();
        columns = new YFCXMLBinder.Path[n];
        names = new String[n];
        for (int c = 0; c < n; c++) {
            Object path = design.getRowCount() > 0 ? design.getValueAt(0, c) : null;
            String s = path == null || path.toString().trim().length() == 0 ? "/@" + design.getColumnName(c)
                : path.toString();
            columns[c] = YFCXMLBinder.Path.parseRelative(s);
            names[c] = YFCXMLBinder.text(design.getColumnName(c));
        }
    }

    void bind(YFCXMLBinder binder, YFCXMLBinder.Path rowsPath, YFCElement root) {
        this.binder = binder;
        this.rowsPath = rowsPath;
        this.root = root;
        fireTableDataChanged();
    }

    /** The element whose children are the rows; null when the model has none yet. */
    public YFCElement getRootElement() {
        return root;
    }

    public void setColumnName(int col, String name) {
        names[col] = name;
        if (table != null && table.getTableHeader() != null) {
            table.getTableHeader().repaint();
        }
    }

    private List<YFCElement> rows() {
        return YFCXMLBinder.children(binder == null ? null : binder.getModel(), rowsPath);
    }

    /** The row element shown in a row; null for the empty row that adds a new one. */
    public YFCElement getRowElement(int row) {
        List<YFCElement> l = rows();
        return row >= 0 && row < l.size() ? l.get(row) : null;
    }

    private boolean addRowsAllowed() {
        return table != null && "true".equalsIgnoreCase(String.valueOf(table.getClientProperty("YFCXMLBinding.addRowsAllowed")));
    }

    @Override
    public int getRowCount() {
        return rows().size() + (addRowsAllowed() ? 1 : 0);
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int col) {
        return names[col];
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return design.getColumnClass(col);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return design.isCellEditable(Math.min(row, Math.max(design.getRowCount() - 1, 0)), col);
    }

    @Override
    public Object getValueAt(int row, int col) {
        YFCElement e = getRowElement(row);
        if (e == null) {
            return "";
        }
        String v = columns[col].read(e);
        if (getColumnClass(col) == Boolean.class) {
            return Boolean.valueOf("Y".equalsIgnoreCase(v));
        }
        return v;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        String v = value == null ? "" : value instanceof Boolean ? (((Boolean) value) ? "Y" : "N") : value.toString();
        YFCElement e = getRowElement(row);
        Object l = table == null ? null : table.getClientProperty("YFCXMLBinding.editableTableListener");
        YFCEditableTableListener listener = l instanceof YFCEditableTableListener ? (YFCEditableTableListener) l : null;
        if (e == null) {
            if (v.length() == 0 || binder == null || binder.getModel() == null || rowsPath.attribute == null) {
                return;
            }
            YFCElement parent = rowsPath.element(binder.getModel(), true);
            root = parent;
            e = parent.createChild(rowsPath.attribute);
            if (listener != null) {
                listener.rowAdded(e, row);
            }
            fireTableRowsInserted(row, row);
        }
        if (listener != null && !listener.cellValueEdited(e, row, col, v)) {
            return;
        }
        columns[col].write(e, v);
        fireTableRowsUpdated(row, row);
    }
}
