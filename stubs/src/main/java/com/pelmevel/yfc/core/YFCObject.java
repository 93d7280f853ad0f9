/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.core;

public class YFCObject {
    public static boolean isVoid(java.lang.Object p0) { return false; } //gen
    public static boolean isVoid(java.lang.String p0) { return false; } //gen
    public static boolean isVoid(java.util.List p0) { return false; } //gen
    public static boolean equals(java.lang.String p0, java.lang.Object p1) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan_Act p0) { return false; } //gen
    public static boolean equals(java.lang.String p0, java.lang.String p1) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Ship_Node p0) { return false; } //gen
    public static boolean equals(java.lang.Object p0, java.lang.String p1) { return false; } //gen
    public static boolean isNull(java.lang.String p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Task p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Count_Request p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.yfc.dom.YFCElement p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.yfc.dom.YFCDocument p0) { return false; } //gen
    public static boolean equals(java.lang.Object p0, java.lang.Object p1) { return false; } //gen
    public static boolean isNull(com.pelmevel.yfc.dom.YFCElement p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Task_Type p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Activity_Grp_Res_Ref p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Service_Slot_Group p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Item p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Location p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.yfc.dblayer.PLTQueryBuilder p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Order_Header p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.yfc.date.YDate p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.yfc.date.YDate p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Receipt_Header p0) { return false; } //gen
    public static boolean isVoid(java.util.Set p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.yfc.dom.YFCNodeList p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Ship_Node p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Activity_Demand p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Shipment p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Shipment_Container p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Receipt_Line p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestLine p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Item_UOM p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.scw.struct.SCWAfterGetDockAppointmentListStruct p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Location p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Item p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Work_Order p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Global_Serial_Num p0) { return false; } //gen
    public static boolean equals(com.pelmevel.yfc.date.YDate p0, java.lang.Object p1) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Work_Order_Component p0) { return false; } //gen
    public static boolean equals(java.lang.Object p0, double p1) { return false; } //gen
    public static boolean equals(com.pelmevel.yfc.util.YFCDate p0, com.pelmevel.yfc.util.YFCDate p1) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Work_Order_Activity p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Work_Order_Tag p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Wave p0) { return false; } //gen
    public static boolean equals(long p0, long p1) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Shipment_Line p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Wave p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_LPN_Hdr p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Activity p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Load p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Organization p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Inventory_Item p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Load_Stop p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_User_Aisle p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Enterprise p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Org_Enterprise p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Equipment p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Equipment p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Productivity p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Productivity_Type p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Equipment_Type p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.yfc.dblayer.PLTQueryBuilder p0) { return false; } //gen
    public static boolean isNull(java.util.Set p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.yfc.dom.YFCDocument p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Agent_Criteria p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Task p0) { return false; } //gen
    public static boolean isNull(java.util.List p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_LPN_Hdr p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Zone p0) { return false; } //gen
    public static boolean equals(com.pelmevel.shared.dbi.YFS_Location p0, com.pelmevel.shared.dbi.YFS_Location p1) { return false; } //gen
    public static boolean isNull(java.lang.Double p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.wms.business.common.WMSInventoryStruct p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Inventory_Tag p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Auto_User_Constraints p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Batch p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Tote p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Cart p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Execution_Exception p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Flow p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.yfc.util.YFCDate p0) { return false; } //gen
    public static boolean equals(com.pelmevel.yfc.date.YDate p0, com.pelmevel.yfc.date.YDate p1) { return false; } //gen
    public static boolean isNull(com.pelmevel.wms.business.common.WMSReleaseTaskStruct p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Batch p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Cart p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Count_Request p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Task_Queue p0) { return false; } //gen
    public static void assertThat(java.lang.Object p0, java.lang.String p1) { } //gen?
    public static void assertThat(boolean p0, java.lang.String p1) { } //gen?
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Count_Tag p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan_Act p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Transaction p0) { return false; } //gen
    public static boolean isNull(java.lang.String[] p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Node_Tran_Attr p0) { return false; } //gen
    public static boolean isNull(java.lang.Object p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Shipment_Group p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Node_Receiving_Preference p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Receiving_Preference p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Receipt_Line p0) { return false; } //gen
    public static boolean isNull(java.sql.ResultSet p0) { return false; } //gen
    public static boolean equals(int p0, long p1) { return false; } //gen
    public static boolean equals(com.pelmevel.shared.dbi.YFS_Location_Inventory p0, com.pelmevel.shared.dbi.YFS_Location_Inventory p1) { return false; } //gen
    public static boolean isVoid(java.lang.String[] p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Adjustment_Reason p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.yfc.util.YFCLocale p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.ycp.YFSContext p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.ycm.YCMClassificationPurposeStruct p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Category p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Adjustment_Reason p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.wms.business.barcode.WMSShipmentTranslator.ShipmentContextualInfo p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.wms.business.barcode.WMSShipmentTranslator.BatchContextualInfo p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.wms.business.barcode.WMSShipmentTranslator.TaskContextualInfo p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.wms.business.barcode.WMSShipmentTranslator.ContainerContextualInfo p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.wms.business.barcode.WMSShipmentTranslator.ItemContextualInfo p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.wms.business.barcode.WMSShipmentTranslator.InventoryContext p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Transaction_Lock p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_LPN_Location p0) { return false; } //gen
    public static boolean isVoid(java.util.Map p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Inventory_Tag p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Tote p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Transaction_Lock p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Item_Consumption_Pattern_Header p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Classification_Consumption_Pattern_Header p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Classification_Purpose p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Container_Details p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Order_Release p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Order_Line p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Shipment_Container p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Open_Container p0) { return false; } //gen
    public static boolean isVoid(java.lang.Boolean p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Wave_Audit p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Activity p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Activity_Demand p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Move_Request p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Shipment p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Work_Order p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Item_UOM_Master p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.wms.business.common.WMSInventoryStruct p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.wms.business.common.WMSTaskInventoryStruct p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Status p0) { return false; } //gen
    public static boolean isVoid(java.lang.Integer p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Allocation_Rule p0) { return false; } //gen
    public static boolean equals(int p0, int p1) { return false; } //gen
    public static boolean isNull(com.pelmevel.wms.business.pickplanning.waverelease.WMSWRItemUomDetail p0) { return false; } //gen
    public static boolean equals(double p0, int p1) { return false; } //gen
    public static boolean equals(java.lang.Object p0, int p1) { return false; } //gen
    public static boolean equals(double p0, java.lang.Object p1) { return false; } //gen
    public static boolean isVoid(com.pelmevel.wms.business.pickplanning.waverelease.WMSWRPLA p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.wms.business.pickplanning.waverelease.WMSWRTaskManager p0) { return false; } //gen
    public static boolean equals(double p0, double p1) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Pick_Strategy p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Sort_Strategy p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Inventory_Item p0) { return false; } //gen
    public static boolean isNull(org.w3c.dom.Document p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Dock_Appointment p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Task_Queue p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Count_Program p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Move_Request_Line_Tag p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Locn_Monitor_Rule p0) { return false; } //gen
    public static boolean isVoid(org.w3c.dom.Document p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.yfc.date.YTimestamp p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Shipment_Group p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Task_Type p0) { return false; } //gen
    public static boolean equals(com.pelmevel.shared.ycp.YCPCapacity p0, java.lang.Object p1) { return false; } //gen
    public static boolean equals(com.pelmevel.shared.ycp.YCPCapacity p0, com.pelmevel.shared.ycp.YCPCapacity p1) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Service_Resource p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Service_Resource p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Res_Pool p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Equipment_Detail p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Count_Strategy p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Item_Count_State p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.yfc.date.YTimestamp p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Zone p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Count_Strategy p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Aisle_User_Constraint p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_User_Activity p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Inventory_Status p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Common_Code p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Move_Request p0) { return false; } //gen
    public static boolean isVoid(java.lang.Double p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Org_Enterprise p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_User p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.yfc.util.YFCDate p0) { return false; } //gen
    public static boolean isVoid(com.pelmevel.shared.dbi.YFS_Count p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Organization p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.yfc.date.YTime p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Base_Activity_Group p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Move_Request_Status_Audit p0) { return false; } //gen
    public boolean isNull(com.pelmevel.shared.dbi.YFS_Count p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.wms.business.pickplanning.pla.WMSPLAInputStruct p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.ycp.YFSContext p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Move_Request_Line p0) { return false; } //gen
    public static boolean equals(com.pelmevel.shared.dbi.YFS_Shipment_Container p0, com.pelmevel.shared.dbi.YFS_Shipment_Container p1) { return false; } //gen
    public static boolean isDoubleVoid(java.lang.Object p0) { return false; } //gen
    public static boolean isDoubleVoid(double p0) { return false; } //gen
    public static boolean equals(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.shared.dbi.YFS_Task p1) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Item_UOM p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Batch_Rule p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Equipment_Type p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.ycp.YCPCapacity p0) { return false; } //gen
    public static boolean isNull(com.pelmevel.shared.dbi.YFS_Receipt_Header p0) { return false; } //gen
    public static boolean equals(java.lang.Object p0, com.pelmevel.yfc.date.YDate p1) { return false; } //gen
    public static boolean isVoid(com.pelmevel.wms.business.put.WMSPutawayInventoryManager p0) { return false; } //gen
    public static boolean equals(com.pelmevel.yfc.dom.YFCElement p0, com.pelmevel.yfc.dom.YFCElement p1) { return false; } //gen
    public static boolean equals(java.awt.Component p0, javax.swing.JTextField p1) { return false; } //gen
    public java.lang.Object node; //gen
    public java.lang.Object oEnv; //gen
    public java.lang.Object ctx; //gen
    public java.lang.Object oItemElem; //gen
    public java.lang.Object oQuery; //gen
    public java.lang.Object ele; //gen
    public java.lang.Object element; //gen
    public java.lang.Object _oXMLElement; //gen
    public java.lang.Object _oEnv; //gen
    public java.lang.Object _oXMLEmement; //gen
    public java.lang.Object inElem; //gen
    public java.lang.Object oTemplate; //gen
    public java.lang.Object outElem; //gen
}
