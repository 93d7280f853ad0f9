/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Transaction_LockBase extends YFCEntity {
    public java.lang.String getCreateuserid() { return getValue("CREATEUSERID", java.lang.String.class); }
    public void setNode_Key(java.lang.Object p0) { setValue("NODE_KEY", p0); }
    public void setData_Key(java.lang.Object p0) { setValue("DATA_KEY", p0); }
    public void setData_Type(java.lang.Object p0) { setValue("DATA_TYPE", p0); }
    public void setItem_Id(java.lang.String p0) { setValue("ITEM_ID", p0); }
    public void setPurpose(java.lang.String p0) { setValue("PURPOSE", p0); }
    public java.lang.String getData_Key() { return getValue("DATA_KEY", java.lang.String.class); }
    public void setInventory_Item_Key(java.lang.String p0) { setValue("INVENTORY_ITEM_KEY", p0); }
    public void setNode_Key(java.lang.String p0) { setValue("NODE_KEY", p0); }
    public java.lang.String getTransaction_Lock_Key() { return getValue("TRANSACTION_LOCK_KEY", java.lang.String.class); }
    public void setScac(java.lang.String p0) { setValue("SCAC", p0); }
    public void setReceiving_Node(java.lang.String p0) { setValue("RECEIVING_NODE", p0); }
    public void setEnterprise_Code(java.lang.String p0) { setValue("ENTERPRISE_CODE", p0); }
    public static com.pelmevel.shared.dbi.YFS_Transaction_Lock newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Transaction_Lock.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Transaction_Lock newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Transaction_Lock.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Transaction_LockBase.class); }
    public com.pelmevel.shared.dbi.YFS_Transaction_Lock readXML(com.pelmevel.yfc.dom.YFCElement p0) { return (com.pelmevel.shared.dbi.YFS_Transaction_Lock) super.readXML(p0); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Transaction_LockBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Transaction_LockBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Transaction_LockBase.class); }
}
