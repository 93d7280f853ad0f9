/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Pla_Uom_ConditionBase extends YFCEntity {
    public java.lang.String getPla_Uom_Condition_Key() { return getValue("PLA_UOM_CONDITION_KEY", java.lang.String.class); }
    public int getSeq_No() { return (int) getDoubleValue("SEQ_NO"); }
    public java.lang.String getDescription() { return getValue("DESCRIPTION", java.lang.String.class); }
    public java.util.List getPlaConditionAttrList() { return getValue("PLACONDITIONATTRLIST", java.util.List.class); }
    public java.util.List getOrderPickPlaZoneSetList() { return getValue("ORDERPICKPLAZONESETLIST", java.util.List.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Pla_Item_Condition getPlaItemCondition() { return getValue("PLAITEMCONDITION", com.pelmevel.shared.dbi.YFS_Pla_Item_Condition.class); }
    public java.util.List getItemPickPlaZoneSetList() { return getValue("ITEMPICKPLAZONESETLIST", java.util.List.class); }
    public java.util.List getBatchPickPlaZoneSetList() { return getValue("BATCHPICKPLAZONESETLIST", java.util.List.class); }
    public java.util.List getRetrievalPlaZoneSetList() { return getValue("RETRIEVALPLAZONESETLIST", java.util.List.class); }
    public static com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Pla_Uom_ConditionBase.class); }
    public com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Pla_Uom_ConditionBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Pla_Uom_ConditionBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Pla_Uom_ConditionBase.class); }
    public java.lang.String getPla_Item_Condition_Key() { return getValue("PLA_ITEM_CONDITION_KEY", java.lang.String.class); }
}
