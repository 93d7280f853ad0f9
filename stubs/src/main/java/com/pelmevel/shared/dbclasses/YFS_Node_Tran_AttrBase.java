/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Node_Tran_AttrBase extends YFCEntity {
    public static java.lang.String getTableCode() { return tableOf(YFS_Node_Tran_AttrBase.class); }
    public static com.pelmevel.shared.dbi.YFS_Node_Tran_Attr newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Node_Tran_Attr.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Node_Tran_Attr newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Node_Tran_Attr.class, null); }
    public void setNode_Key(java.lang.String value) { setValue("NODE_KEY", value); }
    public void setAttribute_Name(java.lang.String value) { setValue("ATTRIBUTE_NAME", value); }
    public void setAttribute_Value(java.lang.String value) { setValue("ATTRIBUTE_VALUE", value); }
    public java.lang.String getNode_Tran_Attr_Key() { return getValue("NODE_TRAN_ATTR_KEY", java.lang.String.class); }
    public java.lang.String getAttribute_Value() { return getValue("ATTRIBUTE_VALUE", java.lang.String.class); }
    public void setNode_Key(java.lang.Object value) { setValue("NODE_KEY", value); }
    public com.pelmevel.shared.dbi.YFS_Node_Tran_Attr readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Node_Tran_Attr) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Node_Tran_AttrBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Node_Tran_AttrBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Node_Tran_AttrBase.class); }
}
