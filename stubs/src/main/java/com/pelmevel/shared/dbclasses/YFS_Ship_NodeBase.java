/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Ship_NodeBase extends YFCEntity {
    public java.lang.String getAllow_Inv_Ops_While_Phy_Cnt() { return getValue("ALLOW_INV_OPS_WHILE_PHY_CNT", java.lang.String.class); }
    public java.lang.String getShip_Node() { return getValue("SHIP_NODE", java.lang.String.class); }
    public java.lang.String getResource_Planning_Enabled() { return getValue("RESOURCE_PLANNING_ENABLED", java.lang.String.class); }
    public java.lang.String getDcm_Integration_Real_Time() { return getValue("DCM_INTEGRATION_REAL_TIME", java.lang.String.class); }
    public java.lang.String getInterface_Type() { return getValue("INTERFACE_TYPE", java.lang.String.class); }
    public java.lang.String getLocalecode() { return getValue("LOCALECODE", java.lang.String.class); }
    public java.lang.String getShipnode_Key() { return getValue("SHIPNODE_KEY", java.lang.String.class); }
    public java.lang.String getPack_Adj_Rsn_Code() { return getValue("PACK_ADJ_RSN_CODE", java.lang.String.class); }
    public java.lang.String getBol_Prefix() { return getValue("BOL_PREFIX", java.lang.String.class); }
    public java.lang.String getNode_Org_Code() { return getValue("NODE_ORG_CODE", java.lang.String.class); }
    public java.lang.String getSerial_Tracked_On_Transfer() { return getValue("SERIAL_TRACKED_ON_TRANSFER", java.lang.String.class); }
    public java.lang.String getWave_Shortage_Handling_Type() { return getValue("WAVE_SHORTAGE_HANDLING_TYPE", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Person_Info getShipNodePersonInfo() { return getValue("SHIPNODEPERSONINFO", com.pelmevel.shared.dbi.YFS_Person_Info.class); }
    public com.pelmevel.shared.dbi.YFS_Organization getOrganization() { return getValue("ORGANIZATION", com.pelmevel.shared.dbi.YFS_Organization.class); }
    public java.lang.String getShip_Node_Address_Key() { return getValue("SHIP_NODE_ADDRESS_KEY", java.lang.String.class); }
    /** The zones of the node (YFS_ZONE rows whose NODE_KEY is this node). */
    public java.util.List getZoneList() {
        if (!isRelatedLoaded("ZONELIST") && getDBContext() != null && !isVoid(getShipnode_Key())) {
            com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
            b.appendString("NODE_KEY", "=", getShipnode_Key());
            setValue("ZONELIST", new java.util.ArrayList(YFS_ZoneDBHome.getInstance().listWithWhere(getDBContext(), b, Integer.MAX_VALUE)));
        }
        return getValue("ZONELIST", java.util.List.class);
    }
    /** The locations of the node (YFS_LOCATION rows whose NODE_KEY is this node). */
    public java.util.Collection getNodeLocationList() {
        if (!isRelatedLoaded("NODELOCATIONLIST") && getDBContext() != null && !isVoid(getShipnode_Key())) {
            com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
            b.appendString("NODE_KEY", "=", getShipnode_Key());
            setValue("NODELOCATIONLIST", new java.util.ArrayList(YFS_LocationDBHome.getInstance().listWithWhere(getDBContext(), b, Integer.MAX_VALUE)));
        }
        return getValue("NODELOCATIONLIST", java.util.Collection.class);
    }
    /** The location sizes defined for the node (YFS_LOCATION_SIZE rows whose NODE_KEY is this node). */
    public java.util.List getLocationSizeList() {
        if (!isRelatedLoaded("LOCATIONSIZELIST") && getDBContext() != null && !isVoid(getShipnode_Key())) {
            com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
            b.appendString("NODE_KEY", "=", getShipnode_Key());
            setValue("LOCATIONSIZELIST", new java.util.ArrayList(YFS_Location_SizeDBHome.getInstance().listWithWhere(getDBContext(), b, Integer.MAX_VALUE)));
        }
        return getValue("LOCATIONSIZELIST", java.util.List.class);
    }
    public void setTag_Tracked_In_Inventory(java.lang.String value) { setValue("TAG_TRACKED_IN_INVENTORY", value); }
    public java.lang.String getTag_Tracked_In_Inventory() { return getValue("TAG_TRACKED_IN_INVENTORY", java.lang.String.class); }
    public java.lang.String getSerial_Tracking() { return getValue("SERIAL_TRACKING", java.lang.String.class); }
    public java.lang.String getReceive_Adj_Rsn_Code() { return getValue("RECEIVE_ADJ_RSN_CODE", java.lang.String.class); }
    public java.lang.String getOver_Alloc_Adj_Rsn_Code() { return getValue("OVER_ALLOC_ADJ_RSN_CODE", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Ship_Node newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Ship_Node.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Ship_Node newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Ship_Node.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Ship_NodeBase.class); }
    public com.pelmevel.shared.dbi.YFS_Ship_Node readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Ship_Node) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Ship_NodeBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Ship_NodeBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Ship_NodeBase.class); }
    public java.lang.String getShip_Adj_Rsn_Code() { return getValue("SHIP_ADJ_RSN_CODE", java.lang.String.class); }
    /** The node's shipping calendar (by SHIPPING_CALENDAR_KEY), or null. */
    public com.pelmevel.shared.dbi.YFS_Calendar getShippingCalendar() { return getValue("SHIPPING_CALENDAR", com.pelmevel.shared.dbi.YFS_Calendar.class); }
    public java.lang.String getShipping_Calendar_Key() { return getValue("SHIPPING_CALENDAR_KEY", java.lang.String.class); }
    public java.lang.String getUse_End_Of_Shift_Time() { return getValue("USE_END_OF_SHIFT_TIME", java.lang.String.class); }
    public java.lang.String getAgent_Criteria_Group() { return getValue("AGENT_CRITERIA_GROUP", java.lang.String.class); }
    public java.lang.String getDelayed_Inventory_Allocation_Support() { return getValue("DELAYED_INVENTORY_ALLOCATION_SUPPORT", java.lang.String.class); }
    public java.lang.String getIgnore_Pending_Allocation() { return getValue("IGNORE_PENDING_ALLOCATION", java.lang.String.class); }
    public java.lang.String getSupport_Draft_Status() { return getValue("SUPPORT_DRAFT_STATUS", java.lang.String.class); }
}
