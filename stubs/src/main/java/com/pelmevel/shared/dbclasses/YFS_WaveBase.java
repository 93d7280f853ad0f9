/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_WaveBase extends YFCEntity {
    static final String[] XML_NAMES = {"BG_WAVE_STATUS=BackgroundWaveStatus"};
    public java.lang.String getWave_Status() { return getValue("WAVE_STATUS", java.lang.String.class); }
    public java.lang.String getWave_Key() { return getValue("WAVE_KEY", java.lang.String.class); }
    public java.lang.String getWave_No() { return getValue("WAVE_NO", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_WaveBase.class); }
    public long getSeq_No() { return (long) getDoubleValue("SEQ_NO"); }
    public java.lang.String getPipeline_Key() { return getValue("PIPELINE_KEY", java.lang.String.class); }
    public long getPriority() { return (long) getDoubleValue("PRIORITY"); }
    public java.lang.String getShipment_Group_Id() { return getValue("SHIPMENT_GROUP_ID", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Wave newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Wave.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Wave newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Wave.class, null); }
    public com.pelmevel.shared.dbi.YFS_Shipment_Group getShipmentGroup() { return getValue("SHIPMENTGROUP", com.pelmevel.shared.dbi.YFS_Shipment_Group.class); }
    public com.pelmevel.shared.dbi.YFS_Ship_Node getShip_Node() { return getValue("SHIP_NODE", com.pelmevel.shared.dbi.YFS_Ship_Node.class); }
    public java.lang.String getDocument_Type() { return getValue("DOCUMENT_TYPE", java.lang.String.class); }
    public void setWave_Status(java.lang.String value) { setValue("WAVE_STATUS", value); }
    /** The background status of the wave (00 cancellation requested, 01 cancellation failed): column BG_WAVE_STATUS. */
    public java.lang.String getBg_Wave_Status() { return getValue("BG_WAVE_STATUS", java.lang.String.class); }
    public java.lang.String getBackground_Wave_Status() { return getBg_Wave_Status(); }
    public void setBackground_Wave_Status(java.lang.String value) { setValue("BG_WAVE_STATUS", value); }
    public java.lang.String getReason_Code() { return getValue("REASON_CODE", java.lang.String.class); }
    public java.lang.String getReason_Text() { return getValue("REASON_TEXT", java.lang.String.class); }
    public void setShipmentGroup(com.pelmevel.shared.dbi.YFS_Shipment_Group value) { setValue("SHIPMENTGROUP", value); }
    public void setShipment_Group_Id(java.lang.Object value) { setValue("SHIPMENT_GROUP_ID", value); }
    public void setNode_Key(java.lang.Object value) { setValue("NODE_KEY", value); }
    public void setDocument_Type(java.lang.String value) { setValue("DOCUMENT_TYPE", value); }
    public void setDescription(java.lang.Object value) { setValue("DESCRIPTION", value); }
    public void setPriority(java.lang.Object value) { setValue("PRIORITY", value); }
    public com.pelmevel.yfc.date.YTimestamp getRelease_No_Earlier_Than() { return getValue("RELEASE_NO_EARLIER_THAN", com.pelmevel.yfc.date.YTimestamp.class); }
    public com.pelmevel.yfc.date.YTimestamp getRelease_No_Later_Than() { return getValue("RELEASE_NO_LATER_THAN", com.pelmevel.yfc.date.YTimestamp.class); }
    public void setWave_Key(java.lang.Object value) { setValue("WAVE_KEY", value); }
    public void setPipeline_Key(java.lang.Object value) { setValue("PIPELINE_KEY", value); }
    public com.pelmevel.shared.dbi.YFS_Wave readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Wave) super.readXML(element); }
    public void setWave_No(java.lang.String value) { setValue("WAVE_NO", value); }
    public void setRelease_No_Earlier_Than(com.pelmevel.yfc.date.YTimestamp value) { setValue("RELEASE_NO_EARLIER_THAN", value); }
    public void setRelease_No_Later_Than(com.pelmevel.yfc.date.YTimestamp value) { setValue("RELEASE_NO_LATER_THAN", value); }
    public java.lang.String getOverride_Release_Date() { return getValue("OVERRIDE_RELEASE_DATE", java.lang.String.class); }
    public java.lang.String getOverride_Concurrent_Wave() { return getValue("OVERRIDE_CONCURRENT_WAVE", java.lang.String.class); }
    public void setSeq_No(long value) { setValue("SEQ_NO", value); }
    public com.pelmevel.yfc.date.YTimestamp getModifyts() { return getValue("MODIFYTS", com.pelmevel.yfc.date.YTimestamp.class); }
    public java.util.List getWave_AuditList() { return getValue("WAVE_AUDITLIST", java.util.List.class); }
    public void setEstimated_Minutes(long value) { setValue("ESTIMATED_MINUTES", value); }
    public java.lang.Long getRemaining_Minutes() { return getValue("REMAINING_MINUTES", java.lang.Long.class); }
    public void setRemaining_Minutes(long value) { setValue("REMAINING_MINUTES", value); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_WaveBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_WaveBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_WaveBase.class); }
    public java.lang.String getDescription() { return getValue("DESCRIPTION", java.lang.String.class); }
}
