/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Item_Pick_Pla_Item_ConditionBase extends com.pelmevel.shared.dbi.YFS_Pla_Item_Condition {
    public java.util.List getPlaUomConditionList() { return getValue("PLAUOMCONDITIONLIST", java.util.List.class); }
    public static com.pelmevel.shared.dbi.YFS_Item_Pick_Pla_Item_Condition newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Item_Pick_Pla_Item_Condition.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Item_Pick_Pla_Item_Condition newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Item_Pick_Pla_Item_Condition.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Item_Pick_Pla_Item_ConditionBase.class); }
    public com.pelmevel.shared.dbi.YFS_Item_Pick_Pla_Item_Condition readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Item_Pick_Pla_Item_Condition) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Item_Pick_Pla_Item_ConditionBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Item_Pick_Pla_Item_ConditionBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Item_Pick_Pla_Item_ConditionBase.class); }
}
