/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_ShipmentBase extends YFCEntity {
    public static java.lang.String getTableCode() { return tableOf(YFS_ShipmentBase.class); }
    public java.lang.String getShipnode_Key() { return getValue("SHIPNODE_KEY", java.lang.String.class); }
    /** The shipment's keys under the names that configuration and event lookups use. */
    public java.util.Map getShipmentKeyDataMap() {
        java.util.Map<String, Object> m = new java.util.HashMap<>();
        m.put("ShipmentKey", getShipment_Key());
        m.put("ShipmentNo", getShipment_No());
        m.put("EnterpriseCode", getEnterprise_Code());
        m.put("DocumentType", getDocument_Type());
        m.put("ShipNode", getShipnode_Key());
        m.put("ReceivingNode", getReceiving_Node());
        return m;
    }
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); }
    public java.lang.String getDocument_Type() { return getValue("DOCUMENT_TYPE", java.lang.String.class); }
    public java.util.List getShipmentLineList() { return getValue("SHIPMENTLINELIST", java.util.List.class); }
    public java.lang.String getOrder_Header_Key() { return getValue("ORDER_HEADER_KEY", java.lang.String.class); }
    public java.lang.String getOrder_No() { return getValue("ORDER_NO", java.lang.String.class); }
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    public java.util.List getDockAppointmentList() { return getValue("DOCKAPPOINTMENTLIST", java.util.List.class); }
    public java.lang.String getShipment_No() { return getValue("SHIPMENT_NO", java.lang.String.class); }
    public java.lang.String getShipment_Sort_Location_Id() { return getValue("SHIPMENT_SORT_LOCATION_ID", java.lang.String.class); }
    public java.lang.String getCarrier_Sort_Location_Id() { return getValue("CARRIER_SORT_LOCATION_ID", java.lang.String.class); }
    public java.lang.String getReceiving_Node() { return getValue("RECEIVING_NODE", java.lang.String.class); }
    public void setTotal_Quantity(java.lang.Object value) { setValue("TOTAL_QUANTITY", value); }
    public double getTotal_Quantity() { return getDoubleValue("TOTAL_QUANTITY"); }
    public java.util.List getActivity_DemandList() { return getValue("ACTIVITY_DEMANDLIST", java.util.List.class); }
    public java.lang.String getIs_Pack_Process_Complete() { return getValue("IS_PACK_PROCESS_COMPLETE", java.lang.String.class); }
    public java.lang.String getStatus() { return getValue("STATUS", java.lang.String.class); }
    public java.lang.String getShipment_Group_Id() { return getValue("SHIPMENT_GROUP_ID", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Ship_Node getShipNode() { return getValue("SHIPNODE", com.pelmevel.shared.dbi.YFS_Ship_Node.class); }
    public java.lang.String getStationId() { return getValue("STATIONID", java.lang.String.class); }
    public java.lang.String getStationType() { return getValue("STATIONTYPE", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Load getLoadFromLoadShipment() { return getValue("LOADFROMLOADSHIPMENT", com.pelmevel.shared.dbi.YFS_Load.class); }
    public void setShipment_Group_Id(java.lang.String value) { setValue("SHIPMENT_GROUP_ID", value); }
    public java.lang.String getShipment_Closed_Flag() { return getValue("SHIPMENT_CLOSED_FLAG", java.lang.String.class); }
    /** The table of the shipment (planned tasks and audits name their entity by it). */
    public java.lang.String getTableName() { return tableOf(YFS_ShipmentBase.class); }
    public void setShipmentLineList(java.util.List value) { setValue("SHIPMENTLINELIST", value); }
    public java.lang.String getSeller_Organization_Code() { return getValue("SELLER_ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getIs_Product_Placing_Complete() { return getValue("IS_PRODUCT_PLACING_COMPLETE", java.lang.String.class); }
    public int getPlaced_Quantity() { return (int) getDoubleValue("PLACED_QUANTITY"); }
    public void setShipment_Group_Id(java.lang.Object value) { setValue("SHIPMENT_GROUP_ID", value); }
    public java.lang.String getShipment_Type() { return getValue("SHIPMENT_TYPE", java.lang.String.class); }
    public java.util.List getAllowedTransactions() { return getValue("ALLOWEDTRANSACTIONS", java.util.List.class); }
    public double getUnplaced_Quantity() { return getDoubleValue("UNPLACED_QUANTITY"); }
    public java.util.List getShipmentLineListForCreateWave() { return getValue("SHIPMENTLINELISTFORCREATEWAVE", java.util.List.class); }
    public void setOldWaveNo(java.lang.Object value) { setValue("OLDWAVENO", value); }
    public void setWaveNo(java.lang.String value) { setValue("WAVENO", value); }
    public void setContainerized_Quantity(java.lang.Object value) { setValue("CONTAINERIZED_QUANTITY", value); }
    public double getContainerized_Quantity() { return getDoubleValue("CONTAINERIZED_QUANTITY"); }
    public java.lang.String getPipeline_Key() { return getValue("PIPELINE_KEY", java.lang.String.class); }
    public java.lang.String getOriginal_Shipment_Key() { return getValue("ORIGINAL_SHIPMENT_KEY", java.lang.String.class); }
    public void setNext_Alert_Ts(java.lang.Object value) { setValue("NEXT_ALERT_TS", value); }
    public java.lang.String getBuyer_Organization_Code() { return getValue("BUYER_ORGANIZATION_CODE", java.lang.String.class); }
    public java.util.List getContainerList() { return getValue("CONTAINERLIST", java.util.List.class); }
    public java.lang.String getScac() { return getValue("SCAC", java.lang.String.class); }
    public void setShipmentLineListForCreateWave(java.lang.Object value) { setValue("SHIPMENTLINELISTFORCREATEWAVE", value); }
    public void setScac(java.lang.String value) { setValue("SCAC", value); }
    public void setShipment_Key(java.lang.String value) { setValue("SHIPMENT_KEY", value); }
    public long getLockid() { return (long) getDoubleValue("LOCKID"); }
    public void setLockid(long value) { setValue("LOCKID", value); }
    public void setModifyts(java.lang.Object value) { setValue("MODIFYTS", value); }
    public void setModifyuserid(java.lang.String value) { setValue("MODIFYUSERID", value); }
    public void setModifyprogid(java.lang.String value) { setValue("MODIFYPROGID", value); }
    public void setShipmentLineListForCreateWave(java.util.List value) { setValue("SHIPMENTLINELISTFORCREATEWAVE", value); }
    public java.lang.Integer getNumberOfLines() { return getValue("NUMBEROFLINES", java.lang.Integer.class); }
    public com.pelmevel.shared.dbi.YFS_Person_Info getToAddress() { return getValue("TOADDRESS", com.pelmevel.shared.dbi.YFS_Person_Info.class); }
    public java.util.List getLoadShipmentList() { return getValue("LOADSHIPMENTLIST", java.util.List.class); }
    public com.pelmevel.yfc.date.YDate getExpected_Pick_Date() { return getValue("EXPECTED_PICK_DATE", com.pelmevel.yfc.date.YDate.class); }
    public com.pelmevel.yfc.date.YTimestamp getRequested_Shipment_Date() { return getValue("REQUESTED_SHIPMENT_DATE", com.pelmevel.yfc.date.YTimestamp.class); }
    public com.pelmevel.yfc.date.YTimestamp getExpected_Delivery_Date() { return getValue("EXPECTED_DELIVERY_DATE", com.pelmevel.yfc.date.YTimestamp.class); }
    public com.pelmevel.yfc.date.YTimestamp getMust_Ship_Before_Date() { return getValue("MUST_SHIP_BEFORE_DATE", com.pelmevel.yfc.date.YTimestamp.class); }
    public com.pelmevel.yfc.date.YTimestamp getExpected_Shipment_Date() { return getValue("EXPECTED_SHIPMENT_DATE", com.pelmevel.yfc.date.YTimestamp.class); }
    public double getEstimated_Price() { return getDoubleValue("ESTIMATED_PRICE"); }
    public java.lang.String getCurrency() { return getValue("CURRENCY", java.lang.String.class); }
    public java.lang.String getProfile_Id() { return getValue("PROFILE_ID", java.lang.String.class); }
    public void setDockAppointmentList(java.util.List value) { setValue("DOCKAPPOINTMENTLIST", value); }
    public void setLoadShipmentList(java.util.List value) { setValue("LOADSHIPMENTLIST", value); }
    public void setExpected_Shipment_Date(com.pelmevel.yfc.date.YTimestamp value) { setValue("EXPECTED_SHIPMENT_DATE", value); }
    public void setExpected_Delivery_Date(com.pelmevel.yfc.date.YTimestamp value) { setValue("EXPECTED_DELIVERY_DATE", value); }
    public java.lang.String getCarrier_Service_Code() { return getValue("CARRIER_SERVICE_CODE", java.lang.String.class); }
    public void setWaveCreationInProgress(boolean value) { setValue("WAVECREATIONINPROGRESS", value); }
    public java.lang.String getWaveNo() { return getValue("WAVENO", java.lang.String.class); }
    public void setWaveNo(java.lang.Object value) { setValue("WAVENO", value); }
    public java.lang.String getRequested_Carrier_Service_Code() { return getValue("REQUESTED_CARRIER_SERVICE_CODE", java.lang.String.class); }
    public java.lang.String getFrom_Address_Key() { return getValue("FROM_ADDRESS_KEY", java.lang.String.class); }
    public java.lang.String getTo_Address_Key() { return getValue("TO_ADDRESS_KEY", java.lang.String.class); }
    public java.lang.String getOldWaveNo() { return getValue("OLDWAVENO", java.lang.String.class); }
    public void setModTypeSet(java.lang.Object value) { setValue("MODTYPESET", value); }
    public void setShipmentHoldTypeList(java.util.List value) { setValue("SHIPMENTHOLDTYPELIST", value); }
    public void setShipmentHoldTypeList(java.util.ArrayList value) { setValue("SHIPMENTHOLDTYPELIST", value); }
    public void setEnterprise_Code(java.lang.Object value) { setValue("ENTERPRISE_CODE", value); }
    public void setShipment_No(java.lang.Object value) { setValue("SHIPMENT_NO", value); }
    public void setShipment_Key(java.lang.Object value) { setValue("SHIPMENT_KEY", value); }
    public void setShipnode_Key(java.lang.Object value) { setValue("SHIPNODE_KEY", value); }
    public void setSeller_Organization_Code(java.lang.Object value) { setValue("SELLER_ORGANIZATION_CODE", value); }
    public void setHas_Node_Exceptions(java.lang.String value) { setValue("HAS_NODE_EXCEPTIONS", value); }
    public java.lang.String getPack_And_Hold() { return getValue("PACK_AND_HOLD", java.lang.String.class); }
    public void setExpected_Pick_Date(java.lang.Object value) { setValue("EXPECTED_PICK_DATE", value); }
    public java.lang.String getHas_Node_Exceptions() { return getValue("HAS_NODE_EXCEPTIONS", java.lang.String.class); }
    public void setShipment_Sort_Location_Id(java.lang.Object value) { setValue("SHIPMENT_SORT_LOCATION_ID", value); }
    public void setCarrier_Sort_Location_Id(java.lang.Object value) { setValue("CARRIER_SORT_LOCATION_ID", value); }
    public void setShipment_Sort_Location_Id(java.lang.String value) { setValue("SHIPMENT_SORT_LOCATION_ID", value); }
    public void setCarrier_Sort_Location_Id(java.lang.String value) { setValue("CARRIER_SORT_LOCATION_ID", value); }
    public double getNum_Of_Cartons() { return getDoubleValue("NUM_OF_CARTONS"); }
    public double getNum_Of_Pallets() { return getDoubleValue("NUM_OF_PALLETS"); }
    public com.pelmevel.shared.dbi.YFS_Load getOrigin_Load() { return getValue("ORIGIN_LOAD", com.pelmevel.shared.dbi.YFS_Load.class); }
    public java.lang.String getTotal_Volume_Uom() { return getValue("TOTAL_VOLUME_UOM", java.lang.String.class); }
    public double getTotal_Volume() { return getDoubleValue("TOTAL_VOLUME"); }
    public long getPlannedPickingMinutes() { return (long) getDoubleValue("PLANNEDPICKINGMINUTES"); }
    public java.lang.String getCarrier_Type() { return getValue("CARRIER_TYPE", java.lang.String.class); }
    public java.lang.String getAction() { return getValue("ACTION", java.lang.String.class); }
    public java.lang.String getShipment_Sorted_Flag() { return getValue("SHIPMENT_SORTED_FLAG", java.lang.String.class); }
    public double getSorted_Quantity() { return getDoubleValue("SORTED_QUANTITY"); }
    public void setShipment_Sorted_Flag(java.lang.String value) { setValue("SHIPMENT_SORTED_FLAG", value); }
    public java.lang.String getPick_Sort_Location() { return getValue("PICK_SORT_LOCATION", java.lang.String.class); }
    public void setStationType(java.lang.String value) { setValue("STATIONTYPE", value); }
    public void setStationId(java.lang.String value) { setValue("STATIONID", value); }
    public double getOrder_Available_On_System() { return getDoubleValue("ORDER_AVAILABLE_ON_SYSTEM"); }
    public int getBol_No() { return (int) getDoubleValue("BOL_NO"); }
    public int getRelease_No() { return (int) getDoubleValue("RELEASE_NO"); }
    public java.lang.String getShip_Mode() { return getValue("SHIP_MODE", java.lang.String.class); }
    public void setStationId(java.lang.Object value) { setValue("STATIONID", value); }
    public void setStationType(java.lang.Object value) { setValue("STATIONTYPE", value); }
    public java.lang.String getLoad_No() { return getValue("LOAD_NO", java.lang.String.class); }
    public java.lang.String getTrailer_No() { return getValue("TRAILER_NO", java.lang.String.class); }
    public java.lang.String getManifest_No() { return getValue("MANIFEST_NO", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Shipment newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Shipment.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Shipment newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Shipment.class, null); }
    public com.pelmevel.shared.dbi.YFS_Shipment readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Shipment) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_ShipmentBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_ShipmentBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_ShipmentBase.class); }
    public java.lang.String getManifest_Key() { return getValue("MANIFEST_KEY", java.lang.String.class); }
    /** The shipment's holds (YFS_SHIPMENT_HOLD_TYPE rows of its key), unless set. */
    public java.util.List getShipmentHoldTypeList() { return getValue("SHIPMENTHOLDTYPELIST", java.util.List.class); }
}
