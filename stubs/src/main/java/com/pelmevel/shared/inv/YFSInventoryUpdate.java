/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv;

public class YFSInventoryUpdate {
    public com.pelmevel.shared.dbi.YFS_Inventory_Tag getTagRecordFromCriteria(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Inventory_Tag p1, com.pelmevel.shared.dbi.YFS_Item p2, java.lang.String p3) { return null; } //gen
    public void transferInventoryOwnership(java.lang.Object p0, com.pelmevel.yfc.dom.YFCDocument p1) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Inventory_Tag getTagRecordFromTagNo(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2) { return null; } //gen
    public void setTagAttributesOnXML(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Count_Tag p1, com.pelmevel.yfc.dom.YFCElement p2, com.pelmevel.shared.dbi.YFS_Item p3) { } //gen?
    public java.lang.String getTagNoFromCriteria(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Count_Result_Tag p1, com.pelmevel.shared.dbi.YFS_Item p2) { return null; } //gen
    public java.lang.String getTagNoFromCriteria(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Receipt_Line p1, com.pelmevel.shared.dbi.YFS_Item p2) { return null; } //gen
    public void setTagAttributesOnXML(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Receipt_Line p1, com.pelmevel.yfc.dom.YFCElement p2, com.pelmevel.shared.dbi.YFS_Item p3) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Inventory_Tag getAndUpdateTagDetails(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Inventory_Tag p1, com.pelmevel.shared.dbi.YFS_Item p2, boolean p3) { return null; } //gen
    public void setTagAttributesOnXML(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial p1, com.pelmevel.yfc.dom.YFCElement p2, com.pelmevel.shared.dbi.YFS_Item p3) { } //gen?
    public java.lang.String getTagNoFromCriteria(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Count_Tag p1, com.pelmevel.shared.dbi.YFS_Item p2) { return null; } //gen
    public java.lang.String getTagNoFromCriteria(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Inventory_Tag p1, com.pelmevel.shared.dbi.YFS_Item p2) { return null; } //gen
    public void setTagAttributesOnXML(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Inventory_Tag p1, com.pelmevel.yfc.dom.YFCElement p2, com.pelmevel.shared.dbi.YFS_Item p3) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Inventory_Item insertInventoryItem(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3, java.lang.Object p4) { return null; } //gen
    public void setTagAttributesOnXML(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Move_Request_Line_Tag p1, com.pelmevel.yfc.dom.YFCElement p2, com.pelmevel.shared.dbi.YFS_Item p3) { } //gen?
}
