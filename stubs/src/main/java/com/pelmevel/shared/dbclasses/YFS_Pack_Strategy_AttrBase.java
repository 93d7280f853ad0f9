/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Pack_Strategy_AttrBase extends YFCEntity {
    public java.lang.String getValue() { return getValue("VALUE", java.lang.String.class); }
    public java.lang.String getAttr_Name() { return getValue("ATTR_NAME", java.lang.String.class); }
    public java.lang.String getPack_Stgy_Ship_Mode_Key() { return getValue("PACK_STGY_SHIP_MODE_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Pack_Strategy_Attr newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pack_Strategy_Attr.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Pack_Strategy_Attr newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pack_Strategy_Attr.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Pack_Strategy_AttrBase.class); }
    public com.pelmevel.shared.dbi.YFS_Pack_Strategy_Attr readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Pack_Strategy_Attr) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Pack_Strategy_AttrBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Pack_Strategy_AttrBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Pack_Strategy_AttrBase.class); }
}
