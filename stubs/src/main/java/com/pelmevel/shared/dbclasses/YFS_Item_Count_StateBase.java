/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Item_Count_StateBase extends YFCEntity {
    public com.pelmevel.yfc.date.YTimestamp getLast_Counted_Timestamp() { return getValue("LAST_COUNTED_TIMESTAMP", com.pelmevel.yfc.date.YTimestamp.class); }
    public java.lang.String getItem_Id() { return getValue("ITEM_ID", java.lang.String.class); }
    public void setItem_Id(java.lang.String value) { setValue("ITEM_ID", value); }
    public void setEnterprise_Code(java.lang.String value) { setValue("ENTERPRISE_CODE", value); }
    public void setLast_Counted_Timestamp(com.pelmevel.yfc.date.YTimestamp value) { setValue("LAST_COUNTED_TIMESTAMP", value); }
    public void setNode_Key(java.lang.String value) { setValue("NODE_KEY", value); }
    public static com.pelmevel.shared.dbi.YFS_Item_Count_State newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Item_Count_State.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Item_Count_State newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Item_Count_State.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Item_Count_StateBase.class); }
    public com.pelmevel.shared.dbi.YFS_Item_Count_State readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Item_Count_State) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Item_Count_StateBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Item_Count_StateBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Item_Count_StateBase.class); }
}
