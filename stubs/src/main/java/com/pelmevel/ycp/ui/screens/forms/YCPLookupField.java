/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.ui.screens.forms;

import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCXMLBinder;
import com.pelmevel.yfc.ui.util.YFCXMLComboModel;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * The host's lookup field: a choice of codes from a list in the form's model. Bound through its
 * name like any field; the choices are the elements named by the client property
 * YFCXMLBinding.listName, YFCXMLBinding.codeAttribute is stored in the bound attribute and
 * YFCXMLBinding.descriptionAttribute is shown and stored beside it, in the attribute
 * ATTRIBUTE_DESCRIPTIONATTRIBUTE (ShipFromCountry_CodeShortDescription). The search and
 * create-new screens it names are kept; this host has no such screens to open.
 */
public class YCPLookupField extends JPanel implements YFCXMLBinder.Bindable {
    private static final long serialVersionUID = 1L;

    private final JComboBox<Object> combo = new JComboBox<Object>();
    private String createNewActionId;
    private String createNewFormId;
    private boolean disableCreateNew;
    private String lookupCreateElement;
    private String lookupSearchElement;
    private String searchActionId;
    private String searchFormId;
    private boolean useGenericSearch;
    private YFCXMLBinder binder;
    private boolean filling;

    public YCPLookupField() {
        super(new BorderLayout());
        combo.setRenderer(new YFCXMLComboModel.Renderer());
        add(combo, BorderLayout.CENTER);
        combo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED && !filling) {
                    store(false);
                }
            }
        });
    }

    public void bind(YFCXMLBinder binder, YFCXMLBinder.Path path) {
        this.binder = binder;
        String listName = (String) getClientProperty("YFCXMLBinding.listName");
        filling = true;
        try {
            YFCXMLComboModel m = new YFCXMLComboModel(
                YFCXMLBinder.children(binder.getModel(), YFCXMLBinder.Path.parse(listName)),
                (String) getClientProperty("YFCXMLBinding.codeAttribute"),
                (String) getClientProperty("YFCXMLBinding.descriptionAttribute"));
            m.selectCode(path.read(binder.getModel()));
            combo.setModel(m);
        } finally {
            filling = false;
        }
        store(true);
    }

    /** Writes the selected code and its description into the model. */
    private void store(boolean descriptionOnly) {
        YFCXMLBinder.Path p = YFCXMLBinder.Path.parse(getName());
        if (binder == null || p == null || p.attribute == null || !(combo.getModel() instanceof YFCXMLComboModel)) {
            return;
        }
        YFCElement model = binder.getModel();
        YFCXMLComboModel m = (YFCXMLComboModel) combo.getModel();
        Object sel = m.getSelectedItem();
        if (descriptionOnly && sel == null) {
            return;
        }
        if (!descriptionOnly) {
            p.write(model, m.getSelectedCode());
        }
        String descAttr = (String) getClientProperty("YFCXMLBinding.descriptionAttribute");
        if (descAttr != null && sel instanceof YFCElement) {
            String d = ((YFCElement) sel).getAttribute(descAttr);
            YFCXMLBinder.Path dp = YFCXMLBinder.Path.parseRelative(
                String.join("/", p.elements) + "/@" + p.attribute + "_" + descAttr);
            dp.write(model, d == null ? "" : d);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        combo.setEnabled(enabled);
    }

    public void setCreateNewActionId(String id) {
        createNewActionId = id;
    }

    public void setCreateNewFormId(String id) {
        createNewFormId = id;
    }

    public void setDisableCreateNew(boolean disable) {
        disableCreateNew = disable;
    }

    public void setLookupCreateElement(String xml) {
        lookupCreateElement = xml;
    }

    public void setLookupSearchElement(String xml) {
        lookupSearchElement = xml;
    }

    public void setSearchActionId(String id) {
        searchActionId = id;
    }

    public void setSearchFormId(String id) {
        searchFormId = id;
    }

    public void setUseGenericSearch(boolean use) {
        useGenericSearch = use;
    }
}
