/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_TransactionBase extends YFCEntity {
    public java.lang.String getBase_Transaction_Key() { return getValue("BASE_TRANSACTION_KEY", java.lang.String.class); }
    public java.lang.String getTranid() { return getValue("TRANID", java.lang.String.class); }
    public java.lang.String getActivity_Code() { return getValue("ACTIVITY_CODE", java.lang.String.class); }
    public java.lang.String getUser_Triggerable() { return getValue("USER_TRIGGERABLE", java.lang.String.class); }
    public java.lang.String getUser_Task_Flow_Key() { return getValue("USER_TASK_FLOW_KEY", java.lang.String.class); }
    public java.lang.String getTransaction_Key() { return getValue("TRANSACTION_KEY", java.lang.String.class); }
    public java.lang.String getTask_Q_Key_Type() { return getValue("TASK_Q_KEY_TYPE", java.lang.String.class); }
    public java.lang.String getProcess_Type_Key() { return getValue("PROCESS_TYPE_KEY", java.lang.String.class); }
    public java.lang.String getDocument_Type() { return getValue("DOCUMENT_TYPE", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Transaction newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Transaction.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Transaction newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Transaction.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_TransactionBase.class); }
    public com.pelmevel.shared.dbi.YFS_Transaction readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Transaction) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_TransactionBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_TransactionBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_TransactionBase.class); }
}
