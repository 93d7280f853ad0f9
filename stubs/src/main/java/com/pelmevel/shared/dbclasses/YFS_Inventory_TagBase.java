/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Inventory_TagBase extends YFCEntity {
    public java.lang.String getTag_Number() { return getValue("TAG_NUMBER", java.lang.String.class); }
    public java.lang.String getInventory_Tag_Key() { return getValue("INVENTORY_TAG_KEY", java.lang.String.class); }
    public java.lang.String getBatch_No() { return getValue("BATCH_NO", java.lang.String.class); }
    public java.lang.String getLot_Attribute1() { return getValue("LOT_ATTRIBUTE1", java.lang.String.class); }
    public java.lang.String getLot_Attribute2() { return getValue("LOT_ATTRIBUTE2", java.lang.String.class); }
    public java.lang.String getLot_Attribute3() { return getValue("LOT_ATTRIBUTE3", java.lang.String.class); }
    public java.lang.String getLot_Key_Reference() { return getValue("LOT_KEY_REFERENCE", java.lang.String.class); }
    public java.lang.String getLot_Number() { return getValue("LOT_NUMBER", java.lang.String.class); }
    public com.pelmevel.yfc.date.YDate getLot_Manufacture_Date() { return getValue("LOT_MANUFACTURE_DATE", com.pelmevel.yfc.date.YDate.class); }
    public java.lang.String getRevision_No() { return getValue("REVISION_NO", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Inventory_Tag newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Inventory_Tag.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Inventory_Tag newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Inventory_Tag.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Inventory_TagBase.class); }
    public com.pelmevel.shared.dbi.YFS_Inventory_Tag readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Inventory_Tag) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Inventory_TagBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Inventory_TagBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Inventory_TagBase.class); }
}
