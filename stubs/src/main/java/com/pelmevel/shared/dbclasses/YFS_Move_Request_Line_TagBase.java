/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Move_Request_Line_TagBase extends YFCEntity {
    public com.pelmevel.shared.dbi.YFS_Move_Request_Line_Tag readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Move_Request_Line_Tag) super.readXML(element); }
    public com.pelmevel.yfc.date.YDate getLot_Manufacture_Date() { return getValue("LOT_MANUFACTURE_DATE", com.pelmevel.yfc.date.YDate.class); }
    public void setLot_Manufacture_Date(java.lang.Object value) { setValue("LOT_MANUFACTURE_DATE", value); }
    public static com.pelmevel.shared.dbi.YFS_Move_Request_Line_Tag newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Move_Request_Line_Tag.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Move_Request_Line_Tag newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Move_Request_Line_Tag.class, null); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Move_Request_Line_TagBase.class); }
    public java.lang.String getTag_Number() { return getValue("TAG_NUMBER", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Move_Request_Line_TagBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Move_Request_Line_TagBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Move_Request_Line_TagBase.class); }
    public java.lang.String getMove_Request_Line_Key() { return getValue("MOVE_REQUEST_LINE_KEY", java.lang.String.class); }
}
