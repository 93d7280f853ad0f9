/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Move_RequestBase extends YFCEntity {
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, java.lang.Object p1, java.lang.String p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Move_Request readXML(java.lang.Object p0) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Move_Request readXML(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public java.util.List getMove_Request_LineList() { return getValue("MOVE_REQUEST_LINELIST", java.util.List.class); } //gen
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); } //gen
    public void setHas_Exceptions(java.lang.String p0) { setValue("HAS_EXCEPTIONS", p0); } //gen?
    public java.lang.Object getHas_Exceptions() { return getValue("HAS_EXCEPTIONS", java.lang.Object.class); } //gen?
    public java.lang.String getMove_Request_No() { return getValue("MOVE_REQUEST_NO", java.lang.String.class); } //gen
    public java.lang.String getFrom_Activity_Group() { return getValue("FROM_ACTIVITY_GROUP", java.lang.String.class); } //gen
    public java.lang.String getFor_Activity_Code() { return getValue("FOR_ACTIVITY_CODE", java.lang.String.class); } //gen
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); } //gen
    public java.lang.String getWave_Key() { return getValue("WAVE_KEY", java.lang.String.class); } //gen
    public java.lang.String getWork_Order_Key() { return getValue("WORK_ORDER_KEY", java.lang.String.class); } //gen
    public com.pelmevel.shared.dbi.YFS_Work_Order getWork_Order() { return getValue("WORK_ORDER", com.pelmevel.shared.dbi.YFS_Work_Order.class); } //gen
    public void setFor_Activity_Code(java.lang.String p0) { setValue("FOR_ACTIVITY_CODE", p0); } //gen?
    public void setFrom_Activity_Group(java.lang.String p0) { setValue("FROM_ACTIVITY_GROUP", p0); } //gen?
    public void setAttribute(java.lang.String p0, java.lang.String p1) { } //gen?
    public java.lang.String getStatus() { return getValue("STATUS", java.lang.String.class); } //gen
    public void setAttribute(java.lang.String p0, java.lang.Object p1) { } //gen?
    public java.lang.String getMove_Request_Key() { return getValue("MOVE_REQUEST_KEY", java.lang.String.class); } //gen
    public java.lang.Object getAttribute(java.lang.String p0) { return null; } //gen?
    public boolean isNewRecord() { return false; } //gen
    public void updateRecursive() { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_Move_Request newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return getValue("SHIPMENT", com.pelmevel.shared.dbi.YFS_Shipment.class); } //gen
    public java.util.List getMove_Request_Status_AuditList() { return getValue("MOVE_REQUEST_STATUS_AUDITLIST", java.util.List.class); } //gen
    public void setStatus(java.lang.String p0) { setValue("STATUS", p0); } //gen?
    public void update() { } //gen?
    public java.lang.Object getModifyuserid() { return getValue("MODIFYUSERID", java.lang.Object.class); } //gen?
    public void setModifyuserid(java.lang.Object p0) { setValue("MODIFYUSERID", p0); } //gen?
    public com.pelmevel.yfc.dblayer.YFCDBContext getDBContext() { return getValue("DBCONTEXT", com.pelmevel.yfc.dblayer.YFCDBContext.class); } //gen
    public com.pelmevel.yfc.util.YFCDate getFinish_No_Later_Than() { return getValue("FINISH_NO_LATER_THAN", com.pelmevel.yfc.util.YFCDate.class); } //gen
    public long getPriority() { return (long) getDoubleValue("PRIORITY"); } //gen
    public void createCheckPoint(java.lang.Object p0) { } //gen?
    public void removeCheckPoint(java.lang.Object p0) { } //gen?
    public void setStart_No_Earlier_Than(java.lang.Object p0) { setValue("START_NO_EARLIER_THAN", p0); } //gen?
    public void setReason_Code(java.lang.String p0) { setValue("REASON_CODE", p0); } //gen?
    public void setReason_Text(java.lang.String p0) { setValue("REASON_TEXT", p0); } //gen?
    public void setMove_Request_No(java.lang.String p0) { setValue("MOVE_REQUEST_NO", p0); } //gen?
    public void setFrom_Activity_Group(java.lang.Object p0) { setValue("FROM_ACTIVITY_GROUP", p0); } //gen?
    public void setPriority(long p0) { setValue("PRIORITY", p0); } //gen?
    public java.lang.String getRequest_User_Id() { return getValue("REQUEST_USER_ID", java.lang.String.class); } //gen
    public java.lang.String getReason_Code() { return getValue("REASON_CODE", java.lang.String.class); } //gen
    public com.pelmevel.yfc.date.YTimestamp getStart_No_Earlier_Than() { return getValue("START_NO_EARLIER_THAN", com.pelmevel.yfc.date.YTimestamp.class); } //gen
    public void setStart_No_Earlier_Than(com.pelmevel.yfc.util.YFCDate p0) { setValue("START_NO_EARLIER_THAN", p0); } //gen?
    public static java.lang.Object getTableCode() { return null; } //gen?
    public com.pelmevel.shared.dbclasses.YFS_Move_RequestBase getOldValue(java.lang.String p0) { return null; } //gen
    public com.pelmevel.shared.dbclasses.YFS_Move_RequestBase getValue(java.lang.String p0) { return null; } //gen
    public boolean hasAttributeChanged(java.lang.Object p0, java.lang.String p1) { return false; } //gen
    public void setMove_Request_LineList(java.util.List p0) { setValue("MOVE_REQUEST_LINELIST", p0); } //gen?
    public java.lang.Object template; //gen
    public java.lang.Object oMoveRequestLinesTemplate; //gen
    public java.lang.Object outElement; //gen
    public java.lang.Object element; //gen
    public java.lang.Object retVal; //gen
    public java.lang.Object listChild; //gen
    public java.lang.Object child; //gen
    public java.lang.Object priority; //gen
    public java.lang.Object status; //gen
    public java.lang.Object fromActivityGroup; //gen
    public java.lang.Object forActivityCode; //gen
    public java.lang.Object ctx; //gen
    public java.lang.Object root; //gen
    public java.lang.Object taskRefElem; //gen
    public void setFinish_No_Later_Than(com.pelmevel.yfc.util.YFCDate p0) { setValue("FINISH_NO_LATER_THAN", p0); } //gen?
    public com.pelmevel.shared.dbi.YFS_Wave getWave() { return getValue("WAVE", com.pelmevel.shared.dbi.YFS_Wave.class); } //gen
    public void setMove_Request_Key(java.lang.Object p0) { setValue("MOVE_REQUEST_KEY", p0); } //gen?
    public void setMove_Request_No(java.lang.Object p0) { setValue("MOVE_REQUEST_NO", p0); } //gen?
    public void setNode_Key(java.lang.String p0) { setValue("NODE_KEY", p0); } //gen?
    public void setShipment_Key(java.lang.String p0) { setValue("SHIPMENT_KEY", p0); } //gen?
    public void setWork_Order_Key(java.lang.String p0) { setValue("WORK_ORDER_KEY", p0); } //gen?
}
