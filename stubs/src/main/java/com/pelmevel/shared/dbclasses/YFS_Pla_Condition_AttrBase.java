/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Pla_Condition_AttrBase extends YFCEntity {
    public java.lang.String getAttr_Name() { return getValue("ATTR_NAME", java.lang.String.class); }
    public java.lang.String getValue() { return getValue("VALUE", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Pla_Condition_Attr newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pla_Condition_Attr.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Pla_Condition_Attr newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pla_Condition_Attr.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Pla_Condition_AttrBase.class); }
    public com.pelmevel.shared.dbi.YFS_Pla_Condition_Attr readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Pla_Condition_Attr) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Pla_Condition_AttrBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Pla_Condition_AttrBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Pla_Condition_AttrBase.class); }
    public java.lang.String getPla_Uom_Condition_Key() { return getValue("PLA_UOM_CONDITION_KEY", java.lang.String.class); }
}
