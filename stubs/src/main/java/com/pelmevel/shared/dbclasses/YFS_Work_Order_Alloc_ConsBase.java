/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Work_Order_Alloc_ConsBase extends YFCEntity {
    public java.lang.String getAllocation_Demand_Type_For_Consumed() { return getValue("ALLOCATION_DEMAND_TYPE_FOR_CONSUMED", java.lang.String.class); }
    public java.lang.String getActual_Supply_For_Consumed() { return getValue("ACTUAL_SUPPLY_FOR_CONSUMED", java.lang.String.class); }
    public java.lang.String getAllocation_Supply_Type_For_Created() { return getValue("ALLOCATION_SUPPLY_TYPE_FOR_CREATED", java.lang.String.class); }
    public java.lang.String getActual_Supply_Type_Created() { return getValue("ACTUAL_SUPPLY_TYPE_CREATED", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Work_Order_Alloc_Cons newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Work_Order_Alloc_Cons.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Work_Order_Alloc_Cons newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Work_Order_Alloc_Cons.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Work_Order_Alloc_ConsBase.class); }
    public com.pelmevel.shared.dbi.YFS_Work_Order_Alloc_Cons readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Work_Order_Alloc_Cons) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Work_Order_Alloc_ConsBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Work_Order_Alloc_ConsBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Work_Order_Alloc_ConsBase.class); }
}
