/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui.util;

import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.exui.YFCXUIUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * The host's XML binding of a form: every component whose name is an XML path
 * ({@code xml://Root/Child/@Attribute}, {@code xml:/Root@Attribute}) shows that attribute of the
 * form's model and writes what the user enters back into the model.
 * <ul>
 * <li>text fields and areas, labels: the attribute's text;</li>
 * <li>check boxes and radio buttons: "Y" / "N";</li>
 * <li>combo boxes: with {@code YFCXMLBinding.listName} the choices are the list elements (the
 * attribute part of the list name is the element name), {@code YFCXMLBinding.codeAttribute} is
 * stored, {@code YFCXMLBinding.descriptionAttribute} is shown; a combo that is not mandatory
 * ({@code YFCXMLBinding.isMandatory}) has an empty choice first;</li>
 * <li>tables: the attribute part names the row elements under the path; the columns come from the
 * table's design-time model, whose first row holds each column's path relative to a row
 * ({@code /@ItemID}) and whose column names are resource keys (see {@link YFCXMLTableModel}).</li>
 * </ul>
 * The first step of a path names the model's root and is not looked up. Buttons are not bound.
 * The elements on the path of a bound field (not of a table) are made in the model when the field
 * is bound, so the form's code finds them (Pack/Container for xml://Pack/Container/@ItemFilter).
 */
public final class YFCXMLBinder {
    public static final String PREFIX = "xml:";
    static final String BINDER_KEY = "YFCXMLBinder.binder";

    private final Component owner;
    private YFCElement model;
    private int binding;

    public YFCXMLBinder(Component owner) {
        this.owner = owner;
    }

    public YFCElement getModel() {
        return model;
    }

    /** True while the components are being filled from the model (no write-back then). */
    public boolean isBinding() {
        return binding > 0;
    }

    /** Sets the model and fills every bound component under the owner from it. */
    public void setModel(YFCElement model) {
        this.model = model;
        refresh();
    }

    /** Fills every bound component under the owner from the current model. */
    public void refresh() {
        if (!(owner instanceof Container)) {
            return;
        }
        binding++;
        try {
            bindTree((Container) owner);
        } finally {
            binding--;
        }
    }

    private void bindTree(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JComponent) {
                bindComponent((JComponent) child);
            }
            if (child instanceof Container && isContainer(child)) {
                bindTree((Container) child);
            }
        }
    }

    private static boolean isContainer(Component c) {
        return !(c instanceof JTable || c instanceof JTree || c instanceof JTextComponent || c instanceof JComboBox
            || c instanceof JList || c instanceof AbstractButton || c instanceof Bindable);
    }

    /** A component that binds itself (for example a lookup field). */
    public interface Bindable {
        void bind(YFCXMLBinder binder, Path path);
    }

    private void bindComponent(JComponent c) {
        Path p = Path.parse(c.getName());
        if (p == null) {
            return;
        }
        c.putClientProperty(BINDER_KEY, this);
        if (model != null && !(c instanceof JTable) && !(c instanceof AbstractButton && !(c instanceof JToggleButton))) {
            // A field's element is part of the model from the time the field is bound to it.
            p.element(model, true);
        }
        if (c instanceof Bindable) {
            ((Bindable) c).bind(this, p);
        } else if (c instanceof JTable) {
            bindTable((JTable) c, p);
        } else if (c instanceof JComboBox) {
            bindCombo((JComboBox) c, p);
        } else if (c instanceof JTextComponent) {
            bindText((JTextComponent) c, p);
        } else if (c instanceof JToggleButton) {
            bindToggle((JToggleButton) c, p);
        } else if (c instanceof JLabel) {
            String v = read(p);
            if (!v.equals(((JLabel) c).getText())) {
                ((JLabel) c).setText(v);
            }
        }
        // JButton and others: the name is an action name, nothing to show.
    }

    // ---------------------------------------------------------------- paths

    /** A parsed binding path: child elements below the root, then an attribute. */
    public static final class Path {
        public final List<String> elements;
        public final String attribute;

        Path(List<String> elements, String attribute) {
            this.elements = elements;
            this.attribute = attribute;
        }

        /** Parses a component name; null when it is not an XML binding. */
        public static Path parse(String name) {
            if (name == null || !name.startsWith(PREFIX)) {
                return null;
            }
            Path p = parseRelative(name.substring(PREFIX.length()));
            if (p == null || p.elements.isEmpty()) {
                return p;
            }
            // The first step names the root of the model.
            return new Path(new ArrayList<String>(p.elements.subList(1, p.elements.size())), p.attribute);
        }

        /** Parses a path relative to an element ("/@ItemID", "Item/@ItemID", "@ItemID"). */
        public static Path parseRelative(String s) {
            if (s == null) {
                return null;
            }
            int at = s.lastIndexOf('@');
            String elems = at < 0 ? s : s.substring(0, at);
            String attr = at < 0 ? null : s.substring(at + 1).trim();
            List<String> l = new ArrayList<String>();
            for (String part : elems.split("/")) {
                if (part.trim().length() > 0) {
                    l.add(part.trim());
                }
            }
            return new Path(l, attr);
        }

        public YFCElement element(YFCElement root, boolean create) {
            YFCElement e = root;
            for (String name : elements) {
                if (e == null) {
                    return null;
                }
                YFCElement child = e.getChildElement(name);
                if (child == null && create) {
                    child = e.createChild(name);
                }
                e = child;
            }
            return e;
        }

        public String read(YFCElement root) {
            YFCElement e = element(root, false);
            if (e == null || attribute == null) {
                return "";
            }
            String v = e.getAttribute(attribute);
            return v == null ? "" : v;
        }

        /** Writes a value; missing elements are created unless the value is empty. */
        public void write(YFCElement root, String value) {
            if (root == null || attribute == null) {
                return;
            }
            String v = value == null ? "" : value;
            YFCElement e = element(root, v.length() > 0);
            if (e == null) {
                return;
            }
            String old = e.getAttribute(attribute);
            if (!v.equals(old == null ? "" : old) || !e.hasAttribute(attribute)) {
                e.setAttribute(attribute, v);
            }
        }
    }

    /** The child elements named as the path's attribute, under the path's element. */
    public static List<YFCElement> children(YFCElement root, Path p) {
        List<YFCElement> l = new ArrayList<YFCElement>();
        YFCElement parent = p == null ? null : p.element(root, false);
        if (parent == null) {
            return l;
        }
        for (Iterator<?> i = parent.getChildren(); i != null && i.hasNext();) {
            Object o = i.next();
            if (o instanceof YFCElement) {
                YFCElement e = (YFCElement) o;
                if (p.attribute == null || p.attribute.equals(e.getNodeName())) {
                    l.add(e);
                }
            }
        }
        return l;
    }

    public String read(Path p) {
        return p.read(model);
    }

    public void write(Path p, String value) {
        if (!isBinding()) {
            p.write(model, value);
        }
    }

    /** The binder of the form a component is bound in; null when it was never bound. */
    public static YFCXMLBinder of(JComponent c) {
        Object o = c.getClientProperty(BINDER_KEY);
        return o instanceof YFCXMLBinder ? (YFCXMLBinder) o : null;
    }

    static String property(JComponent c, String key) {
        Object o = c.getClientProperty(key);
        return o == null ? null : o.toString();
    }

    // ---------------------------------------------------------------- text, toggles

    private void bindText(final JTextComponent c, Path p) {
        String v = read(p);
        if (!v.equals(c.getText())) {
            c.setText(v);
        }
        if (c.getClientProperty("YFCXMLBinder.textListener") == null) {
            DocumentListener l = new DocumentListener() {
                public void insertUpdate(DocumentEvent e) {
                    changed();
                }

                public void removeUpdate(DocumentEvent e) {
                    changed();
                }

                public void changedUpdate(DocumentEvent e) {
                    changed();
                }

                private void changed() {
                    Path cur = Path.parse(c.getName());
                    if (cur != null && !isBinding()) {
                        write(cur, c.getText());
                    }
                }
            };
            c.getDocument().addDocumentListener(l);
            c.putClientProperty("YFCXMLBinder.textListener", l);
        }
    }

    private void bindToggle(final JToggleButton b, Path p) {
        boolean sel = "Y".equalsIgnoreCase(read(p));
        if (b.isSelected() != sel) {
            b.setSelected(sel);
        }
        if (b.getClientProperty("YFCXMLBinder.itemListener") == null) {
            java.awt.event.ItemListener l = new java.awt.event.ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    Path cur = Path.parse(b.getName());
                    if (cur != null && !isBinding()) {
                        write(cur, b.isSelected() ? "Y" : "N");
                    }
                }
            };
            b.addItemListener(l);
            b.putClientProperty("YFCXMLBinder.itemListener", l);
        }
    }

    // ---------------------------------------------------------------- combos

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void bindCombo(final JComboBox c, Path p) {
        String listName = property(c, "YFCXMLBinding.listName");
        String value = read(p);
        if (listName != null) {
            YFCXMLComboModel m = new YFCXMLComboModel(children(model, Path.parse(listName)), property(c, "YFCXMLBinding.codeAttribute"),
                property(c, "YFCXMLBinding.descriptionAttribute"), !"true".equals(property(c, "YFCXMLBinding.isMandatory")));
            m.selectCode(value);
            c.setModel(m);
            if (!(c.getRenderer() instanceof YFCXMLComboModel.Renderer)) {
                c.setRenderer(new YFCXMLComboModel.Renderer());
            }
        } else if (value.length() > 0) {
            for (int i = 0; i < c.getItemCount(); i++) {
                if (value.equals(String.valueOf(c.getItemAt(i)))) {
                    c.setSelectedIndex(i);
                    break;
                }
            }
        }
        if (c.getClientProperty("YFCXMLBinder.itemListener") == null) {
            java.awt.event.ItemListener l = new java.awt.event.ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    Path cur = Path.parse(c.getName());
                    if (cur == null || isBinding() || e.getStateChange() != ItemEvent.SELECTED) {
                        return;
                    }
                    if (c.getModel() instanceof YFCXMLComboModel) {
                        write(cur, ((YFCXMLComboModel) c.getModel()).getSelectedCode());
                    } else {
                        write(cur, e.getItem() == null ? "" : e.getItem().toString());
                    }
                }
            };
            c.addItemListener(l);
            c.putClientProperty("YFCXMLBinder.itemListener", l);
        }
    }

    // ---------------------------------------------------------------- tables

    private void bindTable(JTable t, Path p) {
        YFCElement root = p.element(model, false);
        TableModel tm = t.getModel();
        if (tm instanceof YFCXMLTableModel) {
            YFCXMLTableModel xm = (YFCXMLTableModel) tm;
            int[] sel = t.getSelectedRows();
            xm.bind(this, p, root);
            for (int r : sel) {
                if (r < t.getRowCount()) {
                    t.addRowSelectionInterval(r, r);
                }
            }
            return;
        }
        YFCXMLTableModel xm = new YFCXMLTableModel(tm, t);
        xm.bind(this, p, root);
        boolean keepColumns = t.getColumnModel().getColumnCount() == xm.getColumnCount();
        if (keepColumns) {
            t.setAutoCreateColumnsFromModel(false);
        }
        t.setModel(xm);
        for (int col = 0; col < t.getColumnModel().getColumnCount(); col++) {
            TableColumn tc = t.getColumnModel().getColumn(col);
            tc.setHeaderValue(xm.getColumnName(tc.getModelIndex()));
            if (xm.isCellEditable(0, tc.getModelIndex()) && tc.getCellEditor() == null) {
                tc.setCellEditor(editorFor(t, tc.getModelIndex()));
            }
        }
        t.getTableHeader().repaint();
    }

    /**
     * The editor of an editable column: a combo box when the table's
     * YFCXMLBinding.editorComponentMap says so (properties from editorComponentPropertiesMap),
     * else a text field. The table's YFCEditableTableListener hears when editing starts.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private TableCellEditor editorFor(final JTable t, final int col) {
        Object kinds = t.getClientProperty("YFCXMLBinding.editorComponentMap");
        Object props = t.getClientProperty("YFCXMLBinding.editorComponentPropertiesMap");
        Object kind = kinds instanceof Map ? ((Map) kinds).get(Integer.valueOf(col)) : null;
        if ("combobox".equalsIgnoreCase(String.valueOf(kind))) {
            final Map p = props instanceof Map && ((Map) props).get(Integer.valueOf(col)) instanceof Map
                ? (Map) ((Map) props).get(Integer.valueOf(col)) : java.util.Collections.emptyMap();
            final JComboBox combo = new JComboBox();
            combo.setRenderer(new YFCXMLComboModel.Renderer());
            return new DefaultCellEditor(combo) {
                private static final long serialVersionUID = 1L;

                @Override
                public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                    int column) {
                    started(table, value, row, column);
                    String listName = p.get("YFCXMLBinding.listName") == null ? null
                        : String.valueOf(p.get("YFCXMLBinding.listName"));
                    YFCXMLComboModel m = new YFCXMLComboModel(children(model, Path.parse(listName)),
                        (String) p.get("YFCXMLBinding.codeAttribute"), (String) p.get("YFCXMLBinding.descriptionAttribute"));
                    m.selectCode(value == null ? "" : value.toString());
                    combo.setModel(m);
                    return combo;
                }

                @Override
                public Object getCellEditorValue() {
                    return combo.getModel() instanceof YFCXMLComboModel
                        ? ((YFCXMLComboModel) combo.getModel()).getSelectedCode() : combo.getSelectedItem();
                }
            };
        }
        return new DefaultCellEditor(new JTextField()) {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
                int column) {
                started(table, value, row, column);
                return super.getTableCellEditorComponent(table, value, isSelected, row, column);
            }
        };
    }

    private static void started(JTable table, Object value, int row, int column) {
        Object l = table.getClientProperty("YFCXMLBinding.editableTableListener");
        if (l instanceof YFCEditableTableListener && table.getModel() instanceof YFCXMLTableModel) {
            YFCXMLTableModel m = (YFCXMLTableModel) table.getModel();
            ((YFCEditableTableListener) l).cellStartedEditing(m.getRowElement(row), table, value, row,
                table.convertColumnIndexToModel(column));
        }
    }

    static String text(String key) {
        return YFCXUIUtils.getInstance().getString(key);
    }
}
