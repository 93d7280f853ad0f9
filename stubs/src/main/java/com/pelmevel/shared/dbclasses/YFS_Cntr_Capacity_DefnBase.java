/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Cntr_Capacity_DefnBase extends YFCEntity {
    public java.lang.String getSku_Unit_Size_Code() { return getValue("SKU_UNIT_SIZE_CODE", java.lang.String.class); }
    public double getQuantity() { return getDoubleValue("QUANTITY"); }
    public static com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Cntr_Capacity_DefnBase.class); }
    public com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Cntr_Capacity_DefnBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Cntr_Capacity_DefnBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Cntr_Capacity_DefnBase.class); }
    public java.lang.String getItem_Key() { return getValue("ITEM_KEY", java.lang.String.class); }
}
