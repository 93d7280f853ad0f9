/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_ProductivityBase;

public class YFS_Productivity extends YFS_ProductivityBase {
    /** The metric columns, which the productivity XML holds in its ProductivityMetrics element. */
    static final java.util.List<String> METRICS = java.util.Arrays.asList("NUM_OF_UNITS", "NUM_OF_CASES", "NUM_OF_PALLETS",
        "NUM_SOURCE_LOCATIONS_VISITED", "NUM_SOURCE_AISLES_VISITED", "NUM_TARGET_LOCATIONS_VISITED", "NUM_TARGET_AISLES_VISITED",
        "NUM_OF_ITEMS", "NUM_OF_TASKS", "NUM_SOURCE_LEVELS_VISITED", "NUM_TARGET_LEVELS_VISITED", "TOTAL_WEIGHT",
        "HORIZONTAL_DISTANCE", "VERTICAL_DISTANCE", "CREDITED_MINS");

    /**
     * Minutes credited for the work recorded here under the productivity type's standards: its
     * constant plus its allowed minutes per source location, per source aisle and per item.
     */
    public double computeCreditedMins(com.pelmevel.shared.dbi.YFS_Productivity_Type type) {
        if (type == null) {
            return 0;
        }
        return type.getAllowed_Mins_Constant() + type.getAllowed_Mins_Per_Source_Locn() * getNum_Source_Locations_Visited()
            + type.getAllowed_Mins_Per_Source_Aisle() * getNum_Source_Aisles_Visited() + type.getAllowed_Mins_Per_Item() * getNum_Of_Items();
    }

    /** The productivity element, with the metrics in a ProductivityMetrics child (when the template asks for one, or has none). */
    @Override
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument doc, com.pelmevel.yfc.dom.YFCElement template, String name) {
        com.pelmevel.yfc.dom.YFCElement out = super.getXML(doc, template, name);
        com.pelmevel.yfc.dom.YFCElement tpl = template == null ? null : template.getChildElement("ProductivityMetrics");
        if (template != null && tpl == null) {
            return out;
        }
        com.pelmevel.yfc.dom.YFCElement met = out.getChildElement("ProductivityMetrics");
        if (met == null) {
            met = out.createChild("ProductivityMetrics");
        }
        java.util.Map<?, ?> wanted = tpl == null ? null : tpl.getAttributes();
        for (String col : METRICS) {
            String attr = attributeOf(col);
            Object v = getValue(col);
            if (v != null && (wanted == null || wanted.isEmpty() || wanted.containsKey(attr))) {
                met.setAttribute(attr, String.valueOf(v));
            }
        }
        return out;
    }

    /** Reads the attributes and the metrics of a ProductivityMetrics child. */
    @Override
    public YFS_Productivity readXML(com.pelmevel.yfc.dom.YFCElement elem) {
        YFS_Productivity old = super.readXML(elem);
        if (elem != null && elem.getChildElement("ProductivityMetrics") != null) {
            setAttributes(elem.getChildElement("ProductivityMetrics"));
        }
        return old;
    }

    private String attributeOf(String column) {
        for (Object a : getXMLAttributeNames()) {
            if (column.equals(com.pelmevel.shared.dbclasses.YFS_ProductivityDBHome.getInstance().getColumnName(String.valueOf(a)))) {
                return String.valueOf(a);
            }
        }
        return column;
    }
}
