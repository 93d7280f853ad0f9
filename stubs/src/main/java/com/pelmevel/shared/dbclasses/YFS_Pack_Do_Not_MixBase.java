/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Pack_Do_Not_MixBase extends YFCEntity {
    public java.lang.String getAttr_Name() { return getValue("ATTR_NAME", java.lang.String.class); }
    public java.lang.String getContainer_Type() { return getValue("CONTAINER_TYPE", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Pack_Do_Not_Mix newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pack_Do_Not_Mix.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Pack_Do_Not_Mix newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pack_Do_Not_Mix.class, null); }
    public void setAttr_Name(java.lang.String value) { setValue("ATTR_NAME", value); }
    public void setPack_Strategy_Key(java.lang.Object value) { setValue("PACK_STRATEGY_KEY", value); }
    public void setContainer_Type(java.lang.String value) { setValue("CONTAINER_TYPE", value); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Pack_Do_Not_MixBase.class); }
    public com.pelmevel.shared.dbi.YFS_Pack_Do_Not_Mix readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Pack_Do_Not_Mix) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Pack_Do_Not_MixBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Pack_Do_Not_MixBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Pack_Do_Not_MixBase.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
}
