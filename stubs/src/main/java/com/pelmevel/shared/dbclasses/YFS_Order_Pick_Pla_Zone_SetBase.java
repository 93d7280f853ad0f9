/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Order_Pick_Pla_Zone_SetBase extends com.pelmevel.shared.dbi.YFS_Pla_Zone_Set {
    public com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition getPlaUomCondition() { return getValue("PLAUOMCONDITION", com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition.class); }
    public java.util.List getInventoryZoneAttrList() { return getValue("INVENTORYZONEATTRLIST", java.util.List.class); }
    public java.lang.String getUse_Dedicated_Locations() { return getValue("USE_DEDICATED_LOCATIONS", java.lang.String.class); }
    public double getPick_Fence_Factor() { return getDoubleValue("PICK_FENCE_FACTOR"); }
    public java.util.List getOrderPickFenceZoneAttrList() { return getValue("ORDERPICKFENCEZONEATTRLIST", java.util.List.class); }
    public java.lang.String getUse_Dynamic_Locations() { return getValue("USE_DYNAMIC_LOCATIONS", java.lang.String.class); }
    public java.util.List getOrderCrossDockZoneAttrList() { return getValue("ORDERCROSSDOCKZONEATTRLIST", java.util.List.class); }
    public static com.pelmevel.shared.dbi.YFS_Order_Pick_Pla_Zone_Set newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Order_Pick_Pla_Zone_Set.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Order_Pick_Pla_Zone_Set newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Order_Pick_Pla_Zone_Set.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Order_Pick_Pla_Zone_SetBase.class); }
    public com.pelmevel.shared.dbi.YFS_Order_Pick_Pla_Zone_Set readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Order_Pick_Pla_Zone_Set) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Order_Pick_Pla_Zone_SetBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Order_Pick_Pla_Zone_SetBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Order_Pick_Pla_Zone_SetBase.class); }
}
