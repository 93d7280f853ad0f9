/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Shipment_ContainerBase extends YFCEntity {
    public java.util.List getPerformableActivities() { return getValue("PERFORMABLEACTIVITIES", java.util.List.class); }
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); }
    public java.lang.String getContainer_Scm() { return getValue("CONTAINER_SCM", java.lang.String.class); }
    public java.lang.String getContainer_Type() { return getValue("CONTAINER_TYPE", java.lang.String.class); }
    public void setContainer_Scm(java.lang.String value) { setValue("CONTAINER_SCM", value); }
    public void setContainer_Type(java.lang.String value) { setValue("CONTAINER_TYPE", value); }
    public java.lang.String getIs_Received() { return getValue("IS_RECEIVED", java.lang.String.class); }
    public java.lang.String getShipment_Container_Key() { return getValue("SHIPMENT_CONTAINER_KEY", java.lang.String.class); }
    public void setIs_Received(java.lang.String value) { setValue("IS_RECEIVED", value); }
    public java.lang.String getStatus() { return getValue("STATUS", java.lang.String.class); }
    public java.lang.String getPack_And_Hold_Flag() { return getValue("PACK_AND_HOLD_FLAG", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getSampleChildContainer() { return getValue("SAMPLECHILDCONTAINER", com.pelmevel.shared.dbi.YFS_Shipment_Container.class); }
    public java.lang.String getContainer_No() { return getValue("CONTAINER_NO", java.lang.String.class); }
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    /** The container holding this one (PARENT_CONTAINER_KEY), unless one was set. */
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getParentContainer() {
        com.pelmevel.shared.dbi.YFS_Shipment_Container p = getValue("PARENTCONTAINER", com.pelmevel.shared.dbi.YFS_Shipment_Container.class);
        if (p == null && getDBContext() != null && getParent_Container_Key() != null && !getParent_Container_Key().trim().isEmpty()) {
            p = YFS_Shipment_ContainerDBHome.getInstance().selectWithPK(getDBContext(), getParent_Container_Key());
        }
        return p;
    }
    public java.lang.String getShipnode_Key() { return getValue("SHIPNODE_KEY", java.lang.String.class); }
    /** The outermost container holding this one (following the parent containers), the container itself at the top. */
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getOuterMostContainer() {
        com.pelmevel.shared.dbi.YFS_Shipment_Container c = (com.pelmevel.shared.dbi.YFS_Shipment_Container) this;
        for (int depth = 0; depth < 20 && c.getParentContainer() != null; depth++) {
            c = c.getParentContainer();
        }
        return c;
    }
    public java.lang.String getPackLocation() { return getValue("PACKLOCATION", java.lang.String.class); }
    public java.lang.String getPackStation() { return getValue("PACKSTATION", java.lang.String.class); }
    public java.lang.String getPackStationType() { return getValue("PACKSTATIONTYPE", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return getValue("SHIPMENT", com.pelmevel.shared.dbi.YFS_Shipment.class); }
    public com.pelmevel.shared.dbi.YFS_Load getLoad() { return getValue("LOAD", com.pelmevel.shared.dbi.YFS_Load.class); }
    /** The LPN of the container: the LPN with the container's SCM as its number. */
    public com.pelmevel.shared.dbi.YFS_LPN_Hdr getLPN() {
        if (getDBContext() == null || getContainer_Scm() == null) {
            return null;
        }
        return YFS_LPN_HdrDBHome.getInstance().selectWithWhere(getDBContext(),
            new com.pelmevel.yfc.dblayer.PLTQueryBuilder().appendString("LPN_NO", "=", getContainer_Scm()));
    }
    public void setPackStation(java.lang.Object value) { setValue("PACKSTATION", value); }
    public void setPackLocation(java.lang.Object value) { setValue("PACKLOCATION", value); }
    public void setPackStationType(java.lang.Object value) { setValue("PACKSTATIONTYPE", value); }
    public void setAction(java.lang.String value) { setValue("ACTION", value); }
    public java.util.List getChildContainerList() { return getValue("CHILDCONTAINERLIST", java.util.List.class); }
    public void setShipment(java.lang.Object value) { setValue("SHIPMENT", value); }
    public java.lang.String getPipeline_Key() { return getValue("PIPELINE_KEY", java.lang.String.class); }
    public java.util.List getAllowedTransactions() { return getValue("ALLOWEDTRANSACTIONS", java.util.List.class); }
    public java.lang.String getContainer_Gross_Weight_Uom() { return getValue("CONTAINER_GROSS_WEIGHT_UOM", java.lang.String.class); }
    public double getContainer_Gross_Weight() { return getDoubleValue("CONTAINER_GROSS_WEIGHT"); }
    public java.lang.String getContainer_Length_Uom() { return getValue("CONTAINER_LENGTH_UOM", java.lang.String.class); }
    public double getContainer_Length() { return getDoubleValue("CONTAINER_LENGTH"); }
    public java.lang.String getContainer_Width_Uom() { return getValue("CONTAINER_WIDTH_UOM", java.lang.String.class); }
    public double getContainer_Width() { return getDoubleValue("CONTAINER_WIDTH"); }
    public java.lang.String getContainer_Height_Uom() { return getValue("CONTAINER_HEIGHT_UOM", java.lang.String.class); }
    public double getContainer_Height() { return getDoubleValue("CONTAINER_HEIGHT"); }
    public java.lang.String getLoad_Key() { return getValue("LOAD_KEY", java.lang.String.class); }
    public java.lang.String getTracking_No() { return getValue("TRACKING_NO", java.lang.String.class); }
    public double getActual_Weight() { return getDoubleValue("ACTUAL_WEIGHT"); }
    public java.lang.String getActual_Weight_Uom() { return getValue("ACTUAL_WEIGHT_UOM", java.lang.String.class); }
    public int getActual_No_Of_Return_Labels() { return (int) getDoubleValue("ACTUAL_NO_OF_RETURN_LABELS"); }
    public java.util.List getContainerDetailList() { return getValue("CONTAINERDETAILLIST", java.util.List.class); }
    public java.lang.String getSystem_Suggested() { return getValue("SYSTEM_SUGGESTED", java.lang.String.class); }
    public java.lang.String getWave_Key() { return getValue("WAVE_KEY", java.lang.String.class); }
    public void setContainer_Height(java.lang.Object value) { setValue("CONTAINER_HEIGHT", value); }
    public void setContainer_Height_Uom(java.lang.Object value) { setValue("CONTAINER_HEIGHT_UOM", value); }
    public void setContainer_Width(java.lang.Object value) { setValue("CONTAINER_WIDTH", value); }
    public void setContainer_Width_Uom(java.lang.Object value) { setValue("CONTAINER_WIDTH_UOM", value); }
    public void setContainer_Length(java.lang.Object value) { setValue("CONTAINER_LENGTH", value); }
    public void setContainer_Length_Uom(java.lang.Object value) { setValue("CONTAINER_LENGTH_UOM", value); }
    public void setContainer_Gross_Weight(java.lang.Object value) { setValue("CONTAINER_GROSS_WEIGHT", value); }
    public com.pelmevel.shared.dbi.YFS_Ship_Node getShipnode() { return getValue("SHIPNODE", com.pelmevel.shared.dbi.YFS_Ship_Node.class); }
    public void setEnterprise_Code(java.lang.String value) { setValue("ENTERPRISE_CODE", value); }
    public void setEnterprise_Code(java.lang.Object value) { setValue("ENTERPRISE_CODE", value); }
    public java.lang.String getParent_Container_Key() { return getValue("PARENT_CONTAINER_KEY", java.lang.String.class); }
    public java.lang.String getParent_Container_No() { return getValue("PARENT_CONTAINER_NO", java.lang.String.class); }
    public java.lang.String getParent_Container_Group() { return getValue("PARENT_CONTAINER_GROUP", java.lang.String.class); }
    public void setLPN(com.pelmevel.shared.dbi.YFS_LPN_Hdr value) { setValue("LPN", value); }
    public java.lang.String getIs_Pack_Process_Complete() { return getValue("IS_PACK_PROCESS_COMPLETE", java.lang.String.class); }
    public java.lang.String getScac() { return getValue("SCAC", java.lang.String.class); }
    public com.pelmevel.yfc.date.YDate getExpected_Ship_Date() { return getValue("EXPECTED_SHIP_DATE", com.pelmevel.yfc.date.YDate.class); }
    public java.util.List getNoteList() { return getValue("NOTELIST", java.util.List.class); }
    public void setHas_Other_Containers(java.lang.String value) { setValue("HAS_OTHER_CONTAINERS", value); }
    public void setShipment_Key(java.lang.String value) { setValue("SHIPMENT_KEY", value); }
    public void setTask_Type(java.lang.String value) { setValue("TASK_TYPE", value); }
    public void setWave_Key(java.lang.String value) { setValue("WAVE_KEY", value); }
    public void setService_Item_ID(java.lang.String value) { setValue("SERVICE_ITEM_ID", value); }
    public void setSystem_Suggested(java.lang.String value) { setValue("SYSTEM_SUGGESTED", value); }
    public void setRequiredNumberOfReturnLabels(java.lang.Object value) { setValue("REQUIREDNUMBEROFRETURNLABELS", value); }
    public void setCorrugation_Item_Key(java.lang.String value) { setValue("CORRUGATION_ITEM_KEY", value); }
    public void setContainerDetailList(java.util.ArrayList value) { setValue("CONTAINERDETAILLIST", value); }
    public static com.pelmevel.shared.dbi.YFS_Shipment_Container newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Shipment_Container.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Shipment_Container newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Shipment_Container.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Shipment_ContainerBase.class); }
    public com.pelmevel.shared.dbi.YFS_Shipment_Container readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Shipment_Container) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Shipment_ContainerBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Shipment_ContainerBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Shipment_ContainerBase.class); }
    public void setContainer_No(java.lang.String value) { setValue("CONTAINER_NO", value); }
    public void setStatus(java.lang.String value) { setValue("STATUS", value); }
}
