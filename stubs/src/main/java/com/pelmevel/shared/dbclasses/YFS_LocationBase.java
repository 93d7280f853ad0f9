/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_LocationBase extends YFCEntity {
    /** The size of the location: the node's location size row with the location's size code. */
    public com.pelmevel.shared.dbi.YFS_Location_Size getLocation_Size() {
        if (getDBContext() == null || getLocation_Size_Code() == null) {
            return null;
        }
        com.pelmevel.yfc.dblayer.PLTQueryBuilder q = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
        q.appendString("NODE_KEY", "=", getNode_Key());
        q.appendAND();
        q.appendString("LOCATION_SIZE_CODE", "=", getLocation_Size_Code());
        return YFS_Location_SizeDBHome.getInstance().selectWithWhere(getDBContext(), q);
    }
    public java.lang.String getLocation_Key() { return getValue("LOCATION_KEY", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getLocation_Type() { return getValue("LOCATION_TYPE", java.lang.String.class); }
    public java.lang.String getZone_Id() { return getValue("ZONE_ID", java.lang.String.class); }
    public java.lang.String getFreeze_Move_In() { return getValue("FREEZE_MOVE_IN", java.lang.String.class); }
    public long getMove_In_Seq_No() { return (long) getDoubleValue("MOVE_IN_SEQ_NO"); }
    public java.lang.String getVelocity_Code() { return getValue("VELOCITY_CODE", java.lang.String.class); }
    public java.lang.String getLocation_Size_Code() { return getValue("LOCATION_SIZE_CODE", java.lang.String.class); }
    public java.lang.String getStorage_Code() { return getValue("STORAGE_CODE", java.lang.String.class); }
    public java.lang.String getLocation_Id() { return getValue("LOCATION_ID", java.lang.String.class); }
    public void setTran_Locn_Attrs(com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs value) { setValue("TRAN_LOCN_ATTRS", value); }
    public com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs getTran_Locn_Attrs() { return getValue("TRAN_LOCN_ATTRS", com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs.class); }
    public void setLocation_Id(java.lang.Object value) { setValue("LOCATION_ID", value); }
    public void setNode_Key(java.lang.String value) { setValue("NODE_KEY", value); }
    public void setSKU_DedicationList(java.util.List value) { setValue("SKU_DEDICATIONLIST", value); }
    /** SKU dedications of this location: same node and location id. */
    public java.util.List getSKU_DedicationList() {
        if (!isRelatedLoaded("SKU_DEDICATIONLIST") && getDBContext() != null && !isNewRecord()) {
            com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
            b.appendString("NODE_KEY", "=", getNode_Key()).appendAND().appendString("LOCATION_ID", "=", getLocation_Id());
            setValue("SKU_DEDICATIONLIST", YFS_SKU_DedicationDBHome.getInstance().listWithWhere(getDBContext(), b, Integer.MAX_VALUE));
        }
        return getValue("SKU_DEDICATIONLIST", java.util.List.class);
    }
    public void setZone(com.pelmevel.shared.dbi.YFS_Zone value) { setValue("ZONE", value); }
    public void setLocation_Id(java.lang.String value) { setValue("LOCATION_ID", value); }
    public void setZone_Id(java.lang.Object value) { setValue("ZONE_ID", value); }
    public long getAisle_Number() { return (long) getDoubleValue("AISLE_NUMBER"); }
    public long getBay_Number() { return (long) getDoubleValue("BAY_NUMBER"); }
    public long getLevel_Number() { return (long) getDoubleValue("LEVEL_NUMBER"); }
    public void setLocation_Key(java.lang.String value) { setValue("LOCATION_KEY", value); }
    public void setLocation_Type(java.lang.String value) { setValue("LOCATION_TYPE", value); }
    public void setZone_Id(java.lang.String value) { setValue("ZONE_ID", value); }
    public void setZone(java.lang.Object value) { setValue("ZONE", value); }
    public void setAisle_Number(long value) { setValue("AISLE_NUMBER", value); }
    public void setLevel_Number(long value) { setValue("LEVEL_NUMBER", value); }
    public void setBay_Number(long value) { setValue("BAY_NUMBER", value); }
    public void setFreeze_Move_In(java.lang.String value) { setValue("FREEZE_MOVE_IN", value); }
    public void setMove_In_Seq_No(long value) { setValue("MOVE_IN_SEQ_NO", value); }
    public void setMove_Out_Seq_No(long value) { setValue("MOVE_OUT_SEQ_NO", value); }
    public void setVelocity_Code(java.lang.String value) { setValue("VELOCITY_CODE", value); }
    public void setStorage_Code(java.lang.String value) { setValue("STORAGE_CODE", value); }
    public void setLocation_Size_Code(java.lang.String value) { setValue("LOCATION_SIZE_CODE", value); }
    public void setLocation_Size(com.pelmevel.shared.dbi.YFS_Location_Size value) { setValue("LOCATION_SIZE", value); }
    public void setSKU_DedicationList(java.util.ArrayList value) { setValue("SKU_DEDICATIONLIST", value); }
    public com.pelmevel.shared.dbi.YFS_Zone getZone() { return getValue("ZONE", com.pelmevel.shared.dbi.YFS_Zone.class); }
    public com.pelmevel.shared.dbi.YFS_Service_Resource getService_Resource() { return getValue("SERVICE_RESOURCE", com.pelmevel.shared.dbi.YFS_Service_Resource.class); }
    public java.lang.String getDock_Type() { return getValue("DOCK_TYPE", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Location getOutStagingLocation() { return getValue("OUTSTAGINGLOCATION", com.pelmevel.shared.dbi.YFS_Location.class); }
    public java.lang.String getOut_Staging_Location_Id() { return getValue("OUT_STAGING_LOCATION_ID", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Location getInStagingLocation() { return getValue("INSTAGINGLOCATION", com.pelmevel.shared.dbi.YFS_Location.class); }
    public java.lang.String getIn_Staging_Location_Id() { return getValue("IN_STAGING_LOCATION_ID", java.lang.String.class); }
    public long getMove_Out_Seq_No() { return (long) getDoubleValue("MOVE_OUT_SEQ_NO"); }
    public com.pelmevel.shared.ycp.YCPCapacity getTotalCapacity() { return getValue("TOTALCAPACITY", com.pelmevel.shared.ycp.YCPCapacity.class); }
    public com.pelmevel.shared.ycp.YCPCapacity getAvailableCapacity() { return getValue("AVAILABLECAPACITY", com.pelmevel.shared.ycp.YCPCapacity.class); }
    public com.pelmevel.shared.ycp.YCPCapacity getCurrentCapacity() { return getValue("CURRENTCAPACITY", com.pelmevel.shared.ycp.YCPCapacity.class); }
    public java.lang.String getFreeze_Move_Out() { return getValue("FREEZE_MOVE_OUT", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Ship_Node getShip_Node() { return getValue("SHIP_NODE", com.pelmevel.shared.dbi.YFS_Ship_Node.class); }
    public double getZ_Co_Ordinate() { return getDoubleValue("Z_CO_ORDINATE"); }
    public java.lang.String getAisle_Suffix() { return getValue("AISLE_SUFFIX", java.lang.String.class); }
    public double getX_Co_Ordinate() { return getDoubleValue("X_CO_ORDINATE"); }
    public double getY_Co_Ordinate() { return getDoubleValue("Y_CO_ORDINATE"); }
    public java.util.List getLocation_InventoryList() { return getValue("LOCATION_INVENTORYLIST", java.util.List.class); }
    public java.util.List getLPN_LocationList() { return getValue("LPN_LOCATIONLIST", java.util.List.class); }
    public java.lang.String getLocation_Bar_Code() { return getValue("LOCATION_BAR_CODE", java.lang.String.class); }
    public void setLocation_Bar_Code(java.lang.Object value) { setValue("LOCATION_BAR_CODE", value); }
    public java.util.List getTargetLocationList() { return getValue("TARGETLOCATIONLIST", java.util.List.class); }
    public void setIn_Staging_Location_Id(java.lang.String value) { setValue("IN_STAGING_LOCATION_ID", value); }
    public java.util.List getSourceLocationList() { return getValue("SOURCELOCATIONLIST", java.util.List.class); }
    public void setOut_Staging_Location_Id(java.lang.String value) { setValue("OUT_STAGING_LOCATION_ID", value); }
    public void setFreeze_Move_Out(java.lang.String value) { setValue("FREEZE_MOVE_OUT", value); }
    public static com.pelmevel.shared.dbi.YFS_Location newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Location.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Location newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Location.class, null); }
    public boolean isSKU_DedicationListLoaded() { return isRelatedLoaded("SKU_DEDICATIONLIST"); }
    public boolean isZoneLoaded() { return isRelatedLoaded("ZONE"); }
    public boolean isTran_Locn_AttrsLoaded() { return isRelatedLoaded("TRAN_LOCN_ATTRS"); }
    public static java.lang.String getTableCode() { return tableOf(YFS_LocationBase.class); }
    /** Reads the location's attributes, then its TransactionalLocationAttributes child element. */
    public com.pelmevel.shared.dbi.YFS_Location readXML(com.pelmevel.yfc.dom.YFCElement element) {
        com.pelmevel.shared.dbi.YFS_Location old = (com.pelmevel.shared.dbi.YFS_Location) super.readXML(element);
        if (element != null) {
            readTransactionalLocationAttributesXML(element, this);
        }
        return old;
    }
    /**
     * The TransactionalLocationAttributes child element (when there is one) read into the
     * location's transactional attributes row: the stored one, else a new one written with the
     * location.
     */
    protected void readTransactionalLocationAttributesXML(com.pelmevel.yfc.dom.YFCElement element, com.pelmevel.shared.dbclasses.YFS_LocationBase location) {
        com.pelmevel.yfc.dom.YFCElement child = element.getChildElement("TransactionalLocationAttributes");
        if (child == null) {
            return;
        }
        com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs attrs = location.getTran_Locn_Attrs();
        if (attrs == null) {
            attrs = YFS_Tran_Locn_AttrsBase.newInstance(location.getDBContext());
            attrs.setLocation((com.pelmevel.shared.dbi.YFS_Location) location);
            location.setTran_Locn_Attrs(attrs);
        }
        attrs.readXML(child);
    }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_LocationBase.class); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_LocationBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_LocationBase.class, group); }
}
