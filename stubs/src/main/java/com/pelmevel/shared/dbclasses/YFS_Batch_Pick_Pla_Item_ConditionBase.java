/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Batch_Pick_Pla_Item_ConditionBase extends com.pelmevel.shared.dbi.YFS_Pla_Item_Condition {
    public java.util.List getPlaUomConditionList() { return getValue("PLAUOMCONDITIONLIST", java.util.List.class); }
    public static com.pelmevel.shared.dbi.YFS_Batch_Pick_Pla_Item_Condition newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Batch_Pick_Pla_Item_Condition.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Batch_Pick_Pla_Item_Condition newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Batch_Pick_Pla_Item_Condition.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Batch_Pick_Pla_Item_ConditionBase.class); }
    /** The PickStrategy child element (when there is one) names the condition's pick strategy (PickStrategyKey) in condition. */
    public void readPickStrategyXML(com.pelmevel.yfc.dom.YFCElement element, com.pelmevel.shared.dbclasses.YFS_Batch_Pick_Pla_Item_ConditionBase condition) {
        com.pelmevel.yfc.dom.YFCElement c = element == null ? null : element.getChildElement("PickStrategy");
        if (c != null && c.hasAttribute("PickStrategyKey")) {
            condition.setAttrForXMLName("PickStrategyKey", c.getAttribute("PickStrategyKey"));
        }
    }
    /**
     * The PlaUomConditionList (or PlaUomConditions) child element read into condition's UOM conditions:
     * each PlaUomCondition into the row of the same key, else into a new row added to the list
     * (written with the condition).
     */
    public void readPlaUomConditionListXML(com.pelmevel.yfc.dom.YFCElement element, com.pelmevel.shared.dbclasses.YFS_Batch_Pick_Pla_Item_ConditionBase condition) {
        com.pelmevel.yfc.dom.YFCElement c = element == null ? null : element.getChildElement("PlaUomConditionList");
        if (c == null && element != null) {
            c = element.getChildElement("PlaUomConditions");
        }
        java.util.List list = c == null ? null : condition.getPlaUomConditionList();
        if (list == null) {
            return;
        }
        for (com.pelmevel.yfc.dom.YFCElement e : c.getChildren()) {
            String key = e.getAttribute("PlaUomConditionKey");
            com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition row = null;
            for (Object o : list) {
                if (key != null && !key.trim().isEmpty() && key.equals(((YFCEntity) o).getPrimaryKey())) {
                    row = (com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition) o;
                }
            }
            if (row == null) {
                row = YFS_Pla_Uom_ConditionBase.newInstance(condition.getDBContext());
                list.add(row);
            }
            row.readXML(e);
        }
    }
    /** The ShipNode child element (when there is one) names the node of the condition (its ShipNode, else Node) in condition. */
    public void readShipNodeXML(com.pelmevel.yfc.dom.YFCElement element, com.pelmevel.shared.dbclasses.YFS_Batch_Pick_Pla_Item_ConditionBase condition) {
        com.pelmevel.yfc.dom.YFCElement c = element == null ? null : element.getChildElement("ShipNode");
        if (c != null) {
            String node = c.hasAttribute("ShipNode") ? c.getAttribute("ShipNode") : c.getAttribute("Node");
            if (node != null && !node.trim().isEmpty()) {
                condition.setAttrForXMLName("NodeKey", node);
            }
        }
    }
    public com.pelmevel.shared.dbi.YFS_Batch_Pick_Pla_Item_Condition readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Batch_Pick_Pla_Item_Condition) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Batch_Pick_Pla_Item_ConditionBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Batch_Pick_Pla_Item_ConditionBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Batch_Pick_Pla_Item_ConditionBase.class); }
}
