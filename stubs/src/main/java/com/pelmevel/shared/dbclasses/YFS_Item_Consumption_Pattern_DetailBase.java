/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Item_Consumption_Pattern_DetailBase extends YFCEntity {
    public java.lang.String getConsumable_Inventory_Org() { return getValue("CONSUMABLE_INVENTORY_ORG", java.lang.String.class); }
    public double getPercentage_Share() { return getDoubleValue("PERCENTAGE_SHARE"); }
    public static com.pelmevel.shared.dbi.YFS_Item_Consumption_Pattern_Detail newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Item_Consumption_Pattern_Detail.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Item_Consumption_Pattern_Detail newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Item_Consumption_Pattern_Detail.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Item_Consumption_Pattern_DetailBase.class); }
    public com.pelmevel.shared.dbi.YFS_Item_Consumption_Pattern_Detail readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Item_Consumption_Pattern_Detail) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Item_Consumption_Pattern_DetailBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Item_Consumption_Pattern_DetailBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Item_Consumption_Pattern_DetailBase.class); }
}
