/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Task_QueueBase extends YFCEntity {
    public java.lang.Object getDataObject() { return getValue("DATAOBJECT", java.lang.Object.class); } //gen?
    public java.lang.String getTransaction_Key() { return getValue("TRANSACTION_KEY", java.lang.String.class); } //gen
    public java.lang.String getData_Key() { return getValue("DATA_KEY", java.lang.String.class); } //gen
    public void setData_Type(java.lang.Object p0) { setValue("DATA_TYPE", p0); } //gen?
    public void setData_Key(java.lang.Object p0) { setValue("DATA_KEY", p0); } //gen?
    public void setTranId(java.lang.Object p0) { setValue("TRANID", p0); } //gen?
    public void setUserTaskFlowKey(java.lang.Object p0) { setValue("USERTASKFLOWKEY", p0); } //gen?
    public void setTransaction_Key(java.lang.Object p0) { setValue("TRANSACTION_KEY", p0); } //gen?
    public java.lang.String getTask_Q_Key() { return getValue("TASK_Q_KEY", java.lang.String.class); } //gen?
    public java.lang.String getTranId() { return getValue("TRANID", java.lang.String.class); } //gen
    public java.lang.String getData_Type() { return getValue("DATA_TYPE", java.lang.String.class); } //gen?
    public com.pelmevel.yfc.date.YTimestamp getAvailable_Date() { return getValue("AVAILABLE_DATE", com.pelmevel.yfc.date.YTimestamp.class); }
    public void setAvailable_Date(com.pelmevel.yfc.date.YTimestamp p0) { setValue("AVAILABLE_DATE", p0); }
}
