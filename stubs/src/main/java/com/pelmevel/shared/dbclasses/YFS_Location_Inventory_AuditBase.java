/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Location_Inventory_AuditBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Location_Inventory_Audit newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Location_Inventory_Audit.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Location_Inventory_Audit newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Location_Inventory_Audit.class, null); }
    public void setLocationId(java.lang.Object p0) { setValue("LOCATIONID", p0); } //gen?
    public void setNode_Key(java.lang.Object p0) { setValue("NODE_KEY", p0); } //gen?
    public void setLPN_Type(java.lang.Object p0) { setValue("LPN_TYPE", p0); } //gen?
    public void setOuter_Most_LPN_Type(java.lang.Object p0) { setValue("OUTER_MOST_LPN_TYPE", p0); } //gen?
    public void setLPN_No(java.lang.Object p0) { setValue("LPN_NO", p0); } //gen?
    public void setEnterprise_Code(java.lang.Object p0) { setValue("ENTERPRISE_CODE", p0); } //gen?
    public void setOuter_Most_LPN_No(java.lang.Object p0) { setValue("OUTER_MOST_LPN_NO", p0); } //gen?
    public void setQuantity(double p0) { setValue("QUANTITY", p0); } //gen?
    public com.pelmevel.shared.dbi.YFS_Inventory_Item getInventory_Item() { return getValue("INVENTORY_ITEM", com.pelmevel.shared.dbi.YFS_Inventory_Item.class); } //gen
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); } //gen?
    public static java.lang.String getTableCode() { return tableOf(YFS_Location_Inventory_AuditBase.class); }
    public com.pelmevel.shared.dbi.YFS_Location_Inventory_Audit readXML(com.pelmevel.yfc.dom.YFCElement p0) { return (com.pelmevel.shared.dbi.YFS_Location_Inventory_Audit) super.readXML(p0); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Location_Inventory_AuditBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Location_Inventory_AuditBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Location_Inventory_AuditBase.class); }
    public com.pelmevel.yfc.date.YTimestamp getModifyts() { return getValue("MODIFYTS", com.pelmevel.yfc.date.YTimestamp.class); }
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
}
