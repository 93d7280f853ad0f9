/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Task_QueueBase extends YFCEntity {
    /** The row this queue entry is about, read by the selector registered for its data type (table code). */
    public java.lang.Object getDataObject() { return com.pelmevel.ycp.customdb.YFS_Task_QueueImpl.selectDataObject(this); }
    public java.lang.String getTransaction_Key() { return getValue("TRANSACTION_KEY", java.lang.String.class); }
    public java.lang.String getData_Key() { return getValue("DATA_KEY", java.lang.String.class); }
    public void setData_Type(java.lang.Object value) { setValue("DATA_TYPE", value); }
    public void setData_Key(java.lang.Object value) { setValue("DATA_KEY", value); }
    public void setTranId(java.lang.Object value) { setValue("TRANID", value); }
    public void setUserTaskFlowKey(java.lang.Object value) { setValue("USERTASKFLOWKEY", value); }
    public void setTransaction_Key(java.lang.Object value) { setValue("TRANSACTION_KEY", value); }
    public java.lang.String getTask_Q_Key() { return getValue("TASK_Q_KEY", java.lang.String.class); }
    /** The id of the row's transaction: as set, else the id of the transaction with its TRANSACTION_KEY. */
    public java.lang.String getTranId() {
        java.lang.String id = getValue("TRANID", java.lang.String.class);
        if (id == null && getDBContext() instanceof com.pelmevel.shared.ycp.YFSContext && getTransaction_Key() != null) {
            id = com.pelmevel.ycp.wf.server.YFSWorkFlowManager.getTransactionIdForTransactionKey(
                (com.pelmevel.shared.ycp.YFSContext) getDBContext(), getTransaction_Key());
            setValue("TRANID", id);
        }
        return id;
    }
    public java.lang.String getData_Type() { return getValue("DATA_TYPE", java.lang.String.class); }
    public com.pelmevel.yfc.date.YTimestamp getAvailable_Date() { return getValue("AVAILABLE_DATE", com.pelmevel.yfc.date.YTimestamp.class); }
    public void setAvailable_Date(com.pelmevel.yfc.date.YTimestamp value) { setValue("AVAILABLE_DATE", value); }
    public static com.pelmevel.shared.dbi.YFS_Task_Queue newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Task_Queue.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Task_Queue newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Task_Queue.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Task_QueueBase.class); }
    public com.pelmevel.shared.dbi.YFS_Task_Queue readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Task_Queue) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Task_QueueBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Task_QueueBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Task_QueueBase.class); }
}
