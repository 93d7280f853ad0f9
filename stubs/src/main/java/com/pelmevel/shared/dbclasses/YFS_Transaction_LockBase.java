/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Transaction_LockBase extends YFCEntity {
    public java.lang.String getCreateuserid() { return getValue("CREATEUSERID", java.lang.String.class); }
    public void setNode_Key(java.lang.Object value) { setValue("NODE_KEY", value); }
    public void setData_Key(java.lang.Object value) { setValue("DATA_KEY", value); }
    public void setData_Type(java.lang.Object value) { setValue("DATA_TYPE", value); }
    public void setItem_Id(java.lang.String value) { setValue("ITEM_ID", value); }
    public void setPurpose(java.lang.String value) { setValue("PURPOSE", value); }
    public java.lang.String getData_Key() { return getValue("DATA_KEY", java.lang.String.class); }
    public void setInventory_Item_Key(java.lang.String value) { setValue("INVENTORY_ITEM_KEY", value); }
    public void setNode_Key(java.lang.String value) { setValue("NODE_KEY", value); }
    public java.lang.String getTransaction_Lock_Key() { return getValue("TRANSACTION_LOCK_KEY", java.lang.String.class); }
    public void setScac(java.lang.String value) { setValue("SCAC", value); }
    public void setReceiving_Node(java.lang.String value) { setValue("RECEIVING_NODE", value); }
    public void setEnterprise_Code(java.lang.String value) { setValue("ENTERPRISE_CODE", value); }
    public static com.pelmevel.shared.dbi.YFS_Transaction_Lock newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Transaction_Lock.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Transaction_Lock newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Transaction_Lock.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Transaction_LockBase.class); }
    public com.pelmevel.shared.dbi.YFS_Transaction_Lock readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Transaction_Lock) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Transaction_LockBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Transaction_LockBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Transaction_LockBase.class); }
}
