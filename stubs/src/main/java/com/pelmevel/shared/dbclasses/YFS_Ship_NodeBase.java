/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Ship_NodeBase extends YFCEntity {
    public java.lang.String getAllow_Inv_Ops_While_Phy_Cnt() { return getValue("ALLOW_INV_OPS_WHILE_PHY_CNT", java.lang.String.class); }
    public java.lang.String getShip_Node() { return getValue("SHIP_NODE", java.lang.String.class); } //gen
    public java.lang.String getResource_Planning_Enabled() { return getValue("RESOURCE_PLANNING_ENABLED", java.lang.String.class); } //gen?
    public java.lang.String getDcm_Integration_Real_Time() { return getValue("DCM_INTEGRATION_REAL_TIME", java.lang.String.class); } //gen
    public java.lang.String getInterface_Type() { return getValue("INTERFACE_TYPE", java.lang.String.class); }
    public java.lang.String getLocalecode() { return getValue("LOCALECODE", java.lang.String.class); } //gen?
    public java.lang.String getShipnode_Key() { return getValue("SHIPNODE_KEY", java.lang.String.class); } //gen
    public java.lang.String getPack_Adj_Rsn_Code() { return getValue("PACK_ADJ_RSN_CODE", java.lang.String.class); } //gen
    public java.lang.String getBol_Prefix() { return getValue("BOL_PREFIX", java.lang.String.class); } //gen?
    public java.lang.String getNode_Org_Code() { return getValue("NODE_ORG_CODE", java.lang.String.class); } //gen?
    public java.lang.String getSerial_Tracked_On_Transfer() { return getValue("SERIAL_TRACKED_ON_TRANSFER", java.lang.String.class); } //gen?
    public java.lang.String getWave_Shortage_Handling_Type() { return getValue("WAVE_SHORTAGE_HANDLING_TYPE", java.lang.String.class); } //gen
    public com.pelmevel.shared.dbi.YFS_Person_Info getShipNodePersonInfo() { return getValue("SHIPNODEPERSONINFO", com.pelmevel.shared.dbi.YFS_Person_Info.class); } //gen
    public com.pelmevel.shared.dbi.YFS_Organization getOrganization() { return getValue("ORGANIZATION", com.pelmevel.shared.dbi.YFS_Organization.class); }
    public java.lang.String getShip_Node_Address_Key() { return getValue("SHIP_NODE_ADDRESS_KEY", java.lang.String.class); } //gen?
    public java.util.List getZoneList() { return getValue("ZONELIST", java.util.List.class); } //gen
    public java.util.Collection getNodeLocationList() { return getValue("NODELOCATIONLIST", java.util.Collection.class); } //gen
    public java.util.List getLocationSizeList() { return getValue("LOCATIONSIZELIST", java.util.List.class); } //gen
    public void setTag_Tracked_In_Inventory(java.lang.String p0) { setValue("TAG_TRACKED_IN_INVENTORY", p0); } //gen?
    public java.lang.String getTag_Tracked_In_Inventory() { return getValue("TAG_TRACKED_IN_INVENTORY", java.lang.String.class); } //gen?
    public java.lang.String getSerial_Tracking() { return getValue("SERIAL_TRACKING", java.lang.String.class); } //gen
    public int getReceive_Adj_Rsn_Code() { return (int) getDoubleValue("RECEIVE_ADJ_RSN_CODE"); } //gen
    public java.lang.String getOver_Alloc_Adj_Rsn_Code() { return getValue("OVER_ALLOC_ADJ_RSN_CODE", java.lang.String.class); } //gen
}
