/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Move_RequestBase extends YFCEntity {
    public com.pelmevel.shared.dbi.YFS_Move_Request readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Move_Request) super.readXML(element); }
    public java.util.List getMove_Request_LineList() { return getValue("MOVE_REQUEST_LINELIST", java.util.List.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public void setHas_Exceptions(java.lang.String value) { setValue("HAS_EXCEPTIONS", value); }
    public java.lang.String getHas_Exceptions() { return getValue("HAS_EXCEPTIONS", java.lang.String.class); }
    public java.lang.String getMove_Request_No() { return getValue("MOVE_REQUEST_NO", java.lang.String.class); }
    public java.lang.String getFrom_Activity_Group() { return getValue("FROM_ACTIVITY_GROUP", java.lang.String.class); }
    public java.lang.String getFor_Activity_Code() { return getValue("FOR_ACTIVITY_CODE", java.lang.String.class); }
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); }
    public java.lang.String getWave_Key() { return getValue("WAVE_KEY", java.lang.String.class); }
    public java.lang.String getWork_Order_Key() { return getValue("WORK_ORDER_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Work_Order getWork_Order() { return getValue("WORK_ORDER", com.pelmevel.shared.dbi.YFS_Work_Order.class); }
    public void setFor_Activity_Code(java.lang.String value) { setValue("FOR_ACTIVITY_CODE", value); }
    public void setFrom_Activity_Group(java.lang.String value) { setValue("FROM_ACTIVITY_GROUP", value); }
    public java.lang.String getStatus() { return getValue("STATUS", java.lang.String.class); }
    public java.lang.String getMove_Request_Key() { return getValue("MOVE_REQUEST_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Move_Request newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Move_Request.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Move_Request newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Move_Request.class, null); }
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return getValue("SHIPMENT", com.pelmevel.shared.dbi.YFS_Shipment.class); }
    public java.util.List getMove_Request_Status_AuditList() { return getValue("MOVE_REQUEST_STATUS_AUDITLIST", java.util.List.class); }
    public void setStatus(java.lang.String value) { setValue("STATUS", value); }
    public java.lang.String getModifyuserid() { return getValue("MODIFYUSERID", java.lang.String.class); }
    public void setModifyuserid(java.lang.Object value) { setValue("MODIFYUSERID", value); }
    public com.pelmevel.yfc.util.YFCDate getFinish_No_Later_Than() { return getValue("FINISH_NO_LATER_THAN", com.pelmevel.yfc.util.YFCDate.class); }
    public long getPriority() { return (long) getDoubleValue("PRIORITY"); }
    public void setStart_No_Earlier_Than(java.lang.Object value) { setValue("START_NO_EARLIER_THAN", value); }
    public void setReason_Code(java.lang.String value) { setValue("REASON_CODE", value); }
    public void setReason_Text(java.lang.String value) { setValue("REASON_TEXT", value); }
    public void setMove_Request_No(java.lang.String value) { setValue("MOVE_REQUEST_NO", value); }
    public void setFrom_Activity_Group(java.lang.Object value) { setValue("FROM_ACTIVITY_GROUP", value); }
    public void setPriority(long value) { setValue("PRIORITY", value); }
    public java.lang.String getRequest_User_Id() { return getValue("REQUEST_USER_ID", java.lang.String.class); }
    public java.lang.String getReason_Code() { return getValue("REASON_CODE", java.lang.String.class); }
    public com.pelmevel.yfc.date.YTimestamp getStart_No_Earlier_Than() { return getValue("START_NO_EARLIER_THAN", com.pelmevel.yfc.date.YTimestamp.class); }
    public void setStart_No_Earlier_Than(com.pelmevel.yfc.util.YFCDate value) { setValue("START_NO_EARLIER_THAN", value); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Move_RequestBase.class); }
    public void setMove_Request_LineList(java.util.List value) { setValue("MOVE_REQUEST_LINELIST", value); }
    public void setFinish_No_Later_Than(com.pelmevel.yfc.util.YFCDate value) { setValue("FINISH_NO_LATER_THAN", value); }
    public com.pelmevel.shared.dbi.YFS_Wave getWave() { return getValue("WAVE", com.pelmevel.shared.dbi.YFS_Wave.class); }
    public void setMove_Request_Key(java.lang.Object value) { setValue("MOVE_REQUEST_KEY", value); }
    public void setMove_Request_No(java.lang.Object value) { setValue("MOVE_REQUEST_NO", value); }
    public void setNode_Key(java.lang.String value) { setValue("NODE_KEY", value); }
    public void setShipment_Key(java.lang.String value) { setValue("SHIPMENT_KEY", value); }
    public void setWork_Order_Key(java.lang.String value) { setValue("WORK_ORDER_KEY", value); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Move_RequestBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Move_RequestBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Move_RequestBase.class); }
    public com.pelmevel.yfc.date.YTimestamp getModifyts() { return getValue("MODIFYTS", com.pelmevel.yfc.date.YTimestamp.class); }
}
