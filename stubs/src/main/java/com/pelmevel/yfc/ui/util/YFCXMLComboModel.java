/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui.util;

import com.pelmevel.yfc.dom.YFCElement;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * The model of a combo box bound to a list of elements: the items are the elements themselves,
 * the code attribute is what the binding stores, the description attribute is what is shown.
 */
public class YFCXMLComboModel extends DefaultComboBoxModel<Object> {
    private static final long serialVersionUID = 1L;

    private final String codeAttribute;
    private final String descriptionAttribute;

    public YFCXMLComboModel(List<YFCElement> elements, String codeAttribute, String descriptionAttribute) {
        this(elements, codeAttribute, descriptionAttribute, false);
    }

    /**
     * With blankFirst, an empty choice (an element without attributes) comes before the elements
     * (a combo that may be left empty).
     */
    public YFCXMLComboModel(List<YFCElement> elements, String codeAttribute, String descriptionAttribute, boolean blankFirst) {
        super(elements.toArray());
        if (blankFirst) {
            insertElementAt(com.pelmevel.yfc.dom.YFCDocument.createDocument("Choice").getDocumentElement(), 0);
        }
        this.codeAttribute = codeAttribute;
        this.descriptionAttribute = descriptionAttribute == null ? codeAttribute : descriptionAttribute;
        setSelectedItem(null);
    }

    /** The code of the selected element; "" when nothing is selected. */
    public String getSelectedCode() {
        return code(getSelectedItem());
    }

    String code(Object o) {
        if (o instanceof YFCElement && codeAttribute != null) {
            String v = ((YFCElement) o).getAttribute(codeAttribute);
            return v == null ? "" : v;
        }
        return o == null ? "" : o.toString();
    }

    String description(Object o) {
        if (o instanceof YFCElement && descriptionAttribute != null) {
            String v = ((YFCElement) o).getAttribute(descriptionAttribute);
            return v == null ? "" : v;
        }
        return o == null ? "" : o.toString();
    }

    /** Selects the element with the given code; nothing when none has it. */
    public void selectCode(String code) {
        Object sel = null;
        for (int i = 0; i < getSize(); i++) {
            if (code != null && code.length() > 0 && code.equals(code(getElementAt(i)))) {
                sel = getElementAt(i);
                break;
            }
        }
        setSelectedItem(sel);
    }

    /** Shows an element by its description. */
    public static class Renderer extends DefaultListCellRenderer {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
            Object shown = value;
            if (value instanceof YFCElement && list != null && list.getModel() instanceof YFCXMLComboModel) {
                shown = ((YFCXMLComboModel) list.getModel()).description(value);
            } else if (value instanceof YFCElement) {
                shown = ((YFCElement) value).getNodeName();
            }
            return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
        }
    }
}
