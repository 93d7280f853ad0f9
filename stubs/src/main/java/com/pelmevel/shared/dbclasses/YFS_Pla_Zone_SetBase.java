/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Pla_Zone_SetBase extends YFCEntity {
    public java.util.List getInventoryZoneAttrList() { return getValue("INVENTORYZONEATTRLIST", java.util.List.class); }
    public java.util.List getPlaActivityTaskTypeList() { return getValue("PLAACTIVITYTASKTYPELIST", java.util.List.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition getPlaUomCondition() { return getValue("PLAUOMCONDITION", com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition.class); }
    public java.util.List getPlaUpgradeUomList() { return getValue("PLAUPGRADEUOMLIST", java.util.List.class); }
    public java.lang.String getDo_Not_Split_LPN_Type() { return getValue("DO_NOT_SPLIT_LPN_TYPE", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Pla_Zone_Set newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pla_Zone_Set.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Pla_Zone_Set newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pla_Zone_Set.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Pla_Zone_SetBase.class); }
    public java.lang.String getPla_Zone_Set_Key() { return getValue("PLA_ZONE_SET_KEY", java.lang.String.class); }
    public double getPriority() { return getDoubleValue("PRIORITY"); }
    public java.lang.String getPick_Algorithm_Code() { return getValue("PICK_ALGORITHM_CODE", java.lang.String.class); }
    public java.lang.String getUse_Dedicated_Locations() { return getValue("USE_DEDICATED_LOCATIONS", java.lang.String.class); }
    public java.lang.String getReplenish_Below_Min_Qty() { return getValue("REPLENISH_BELOW_MIN_QTY", java.lang.String.class); }
    public java.lang.String getReplenish_To_Max_Qty() { return getValue("REPLENISH_TO_MAX_QTY", java.lang.String.class); }
    public java.util.List getInventoryStatusAttrList() { return getValue("INVENTORYSTATUSATTRLIST", java.util.List.class); }
    public java.util.List getShipmentStatusAttrList() { return getValue("SHIPMENTSTATUSATTRLIST", java.util.List.class); }
    public com.pelmevel.shared.dbi.YFS_Pla_Zone_Set readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Pla_Zone_Set) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Pla_Zone_SetBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Pla_Zone_SetBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Pla_Zone_SetBase.class); }
    public java.lang.String getPla_Uom_Condition_Key() { return getValue("PLA_UOM_CONDITION_KEY", java.lang.String.class); }

    /*
     * The attribute lists of a zone set are its YFS_PLA_ZONE_ATTR rows of one kind (ATTR_NAME): the
     * list InventoryZoneAttrList holds the kind InventoryZone, OrderPickFenceZoneAttrList the kind
     * PickFenceZone, OrderCrossDockZoneAttrList the kind CrossDockZone (the activity prefix Order or
     * Batch is no part of the kind). Each list is read on first use (the entity's load hook).
     */
    void loadInventoryZoneAttrList() { setValue("INVENTORYZONEATTRLIST", zoneAttrs("InventoryZone")); }
    void loadInventoryStatusAttrList() { setValue("INVENTORYSTATUSATTRLIST", zoneAttrs("InventoryStatus")); }
    void loadShipmentStatusAttrList() { setValue("SHIPMENTSTATUSATTRLIST", zoneAttrs("ShipmentStatus")); }
    void loadOrderPickFenceZoneAttrList() { setValue("ORDERPICKFENCEZONEATTRLIST", zoneAttrs("PickFenceZone")); }
    void loadOrderCrossDockZoneAttrList() { setValue("ORDERCROSSDOCKZONEATTRLIST", zoneAttrs("CrossDockZone")); }
    void loadBatchPickFenceZoneAttrList() { setValue("BATCHPICKFENCEZONEATTRLIST", zoneAttrs("PickFenceZone")); }
    void loadBatchCrossDockZoneAttrList() { setValue("BATCHCROSSDOCKZONEATTRLIST", zoneAttrs("CrossDockZone")); }

    private java.util.List zoneAttrs(String kind) {
        java.util.List out = new java.util.ArrayList();
        if (getDBContext() == null || isNewRecord() || getPla_Zone_Set_Key() == null) {
            return out;
        }
        out.addAll(YFS_Pla_Zone_AttrDBHome.getInstance().listWithWhere(getDBContext(), new com.pelmevel.yfc.dblayer.PLTQueryBuilder()
            .appendString("PLA_ZONE_SET_KEY", "=", getPla_Zone_Set_Key()).appendAND().appendString("ATTR_NAME", "=", kind), Integer.MAX_VALUE));
        for (Object a : out) {
            if (this instanceof com.pelmevel.shared.dbi.YFS_Pla_Zone_Set) {
                // the zone set a row belongs to is this one, whichever table (item, order, batch pick...) holds it
                ((com.pelmevel.shared.dbi.YFS_Pla_Zone_Attr) a).setPlaZoneSet((com.pelmevel.shared.dbi.YFS_Pla_Zone_Set) this);
            }
        }
        return out;
    }
    public java.lang.String getUse_Dynamic_Locations() { return getValue("USE_DYNAMIC_LOCATIONS", java.lang.String.class); }
}
