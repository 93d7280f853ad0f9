/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_ZoneBase extends YFCEntity {
    public java.lang.String getMix_Country_Of_Origin() { return getValue("MIX_COUNTRY_OF_ORIGIN", java.lang.String.class); }
    public java.lang.String getMix_Enterprise() { return getValue("MIX_ENTERPRISE", java.lang.String.class); }
    public java.lang.String getMix_Fifo() { return getValue("MIX_FIFO", java.lang.String.class); }
    public java.lang.String getMix_Inventory_Status() { return getValue("MIX_INVENTORY_STATUS", java.lang.String.class); }
    public java.lang.String getMix_Inventory_Tag() { return getValue("MIX_INVENTORY_TAG", java.lang.String.class); }
    public java.lang.String getMix_Receipt_No() { return getValue("MIX_RECEIPT_NO", java.lang.String.class); }
    public java.lang.String getMix_Segment() { return getValue("MIX_SEGMENT", java.lang.String.class); }
    public java.lang.String getMix_Ship_By_Date() { return getValue("MIX_SHIP_BY_DATE", java.lang.String.class); }
    public java.lang.String getMix_SKU() { return getValue("MIX_SKU", java.lang.String.class); }
    public java.lang.String getMix_Product_Class() { return getValue("MIX_PRODUCT_CLASS", java.lang.String.class); }
    public java.lang.String getZone_Id() { return getValue("ZONE_ID", java.lang.String.class); }
    public long getBuilding_Number() { return (long) getDoubleValue("BUILDING_NUMBER"); }
    public java.lang.String getZone_Key() { return getValue("ZONE_KEY", java.lang.String.class); }
    public java.util.List getZoneEnterpriseList() { return getValue("ZONEENTERPRISELIST", java.util.List.class); }
    public java.lang.String getAttempt_SKU_Consolidation() { return getValue("ATTEMPT_SKU_CONSOLIDATION", java.lang.String.class); }
    public int getLocations_Per_Item() { return (int) getDoubleValue("LOCATIONS_PER_ITEM"); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getTrack_Carton_LPN() { return getValue("TRACK_CARTON_LPN", java.lang.String.class); }
    public java.lang.String getTrack_Pallet_LPN() { return getValue("TRACK_PALLET_LPN", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_ZoneBase.class); }
    public java.lang.String getPut_On_Variance_Hold() { return getValue("PUT_ON_VARIANCE_HOLD", java.lang.String.class); }
    public java.util.List getInventoryStatusTransitionList() { return getValue("INVENTORYSTATUSTRANSITIONLIST", java.util.List.class); }
    public static com.pelmevel.shared.dbi.YFS_Zone newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Zone.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Zone newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Zone.class, null); }
    public double getTrigger_Percent() { return getDoubleValue("TRIGGER_PERCENT"); }
    public int getMax_Capacity_Tolerance() { return (int) getDoubleValue("MAX_CAPACITY_TOLERANCE"); }
    public java.lang.String getSplit_Uom() { return getValue("SPLIT_UOM", java.lang.String.class); }
    public java.lang.String getReplenish_Upto_Capacity() { return getValue("REPLENISH_UPTO_CAPACITY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Zone readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Zone) super.readXML(element); }
    public java.lang.String getTrack_Inventory() { return getValue("TRACK_INVENTORY", java.lang.String.class); }
    public void setTrack_Carton_LPN(java.lang.String value) { setValue("TRACK_CARTON_LPN", value); }
    public void setTrack_Pallet_LPN(java.lang.String value) { setValue("TRACK_PALLET_LPN", value); }
    public void setTrack_Inventory(java.lang.String value) { setValue("TRACK_INVENTORY", value); }
    public java.lang.String getPrimary_Bulk_Zone_Id() { return getValue("PRIMARY_BULK_ZONE_ID", java.lang.String.class); }
    /** The zone of the same node whose id is this zone's primary bulk zone id, or null. */
    public com.pelmevel.shared.dbi.YFS_Zone getPrimaryBulkZone() {
        if (getDBContext() == null || getPrimary_Bulk_Zone_Id() == null || getPrimary_Bulk_Zone_Id().trim().isEmpty()) {
            return null;
        }
        com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
        b.appendString("NODE_KEY", "=", getNode_Key()).appendAND().appendString("ZONE_ID", "=", getPrimary_Bulk_Zone_Id());
        return YFS_ZoneDBHome.getInstance().selectWithWhere(getDBContext(), b);
    }
    public java.lang.String getIs_Active_Zone() { return getValue("IS_ACTIVE_ZONE", java.lang.String.class); }
    public void setLocations_Per_Item(int value) { setValue("LOCATIONS_PER_ITEM", value); }
    /** Locations of this zone: same node and zone id. */
    public java.util.List getZoneLocationList() {
        if (!isRelatedLoaded("ZONELOCATIONLIST") && getDBContext() != null && !isNewRecord()) {
            com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
            b.appendString("NODE_KEY", "=", getNode_Key()).appendAND().appendString("ZONE_ID", "=", getZone_Id());
            setValue("ZONELOCATIONLIST", YFS_LocationDBHome.getInstance().listWithWhere(getDBContext(), b, Integer.MAX_VALUE));
        }
        return getValue("ZONELOCATIONLIST", java.util.List.class);
    }
    /** The zones of the node that have this zone as their primary bulk zone. */
    public java.util.List getActiveZoneList() {
        if (!isRelatedLoaded("ACTIVEZONELIST") && getDBContext() != null && !isNewRecord()) {
            com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
            b.appendString("NODE_KEY", "=", getNode_Key()).appendAND().appendString("PRIMARY_BULK_ZONE_ID", "=", getZone_Id());
            setValue("ACTIVEZONELIST", YFS_ZoneDBHome.getInstance().listWithWhere(getDBContext(), b, Integer.MAX_VALUE));
        }
        return getValue("ACTIVEZONELIST", java.util.List.class);
    }
    public void setPrimary_Bulk_Zone_Id(java.lang.String value) { setValue("PRIMARY_BULK_ZONE_ID", value); }
    /** False: the transactional attributes are read again on the next getTran_Zone_Attrs(). */
    protected boolean Tran_Zone_AttrsLoaded;

    /** The zone's transactional attributes (the YFS_TRAN_ZONE_ATTRS row with this zone's key). */
    public com.pelmevel.shared.dbi.YFS_Tran_Zone_Attrs getTran_Zone_Attrs() {
        if (!Tran_Zone_AttrsLoaded) {
            forgetRelated("TRAN_ZONE_ATTRS");
            Tran_Zone_AttrsLoaded = getDBContext() != null;
        }
        return getValue("TRAN_ZONE_ATTRS", com.pelmevel.shared.dbi.YFS_Tran_Zone_Attrs.class);
    }
    public void setTran_Zone_Attrs(java.lang.Object attrs) {
        setValue("TRAN_ZONE_ATTRS", attrs);
        Tran_Zone_AttrsLoaded = true;
    }
    public java.lang.String getAllow_Multiple_Users_In_Locn() { return getValue("ALLOW_MULTIPLE_USERS_IN_LOCN", java.lang.String.class); }
    public java.lang.String getCnt_All_Items_At_Loc() { return getValue("CNT_ALL_ITEMS_AT_LOC", java.lang.String.class); }
    public double getTransfer_Ownership_To_Inventory_Org() { return getDoubleValue("TRANSFER_OWNERSHIP_TO_INVENTORY_ORG"); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_ZoneBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_ZoneBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_ZoneBase.class); }
    /** The module names the carton LPN column TrackCaseLPN in XML (YFS_ZoneImpl.tracksLPN("Case"), its defaults). */
    static final String[] XML_NAMES = {"TRACK_CARTON_LPN=TrackCaseLPN"};
    /** Move multi-SKU LPNs for demand replenishment on RF (zone detail screen, MvMultiSKULPNDmndReplRF). */
    public java.lang.String getMv_Multi_SKU_LPN_Dmnd_Repl_RF() { return getValue("MV_MULTI_SKU_LPN_DMND_REPL_RF", java.lang.String.class); }
    public void setMv_Multi_SKU_LPN_Dmnd_Repl_RF(java.lang.String value) { setValue("MV_MULTI_SKU_LPN_DMND_REPL_RF", value); }
    public java.lang.String getDescription() { return getValue("DESCRIPTION", java.lang.String.class); }
}
