/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Common_CodeBase extends YFCEntity {
    public java.lang.String getCode_Value() { return getValue("CODE_VALUE", java.lang.String.class); }
    public java.lang.String getCode_Short_Description() { return getValue("CODE_SHORT_DESCRIPTION", java.lang.String.class); }
    /** The code's long description (CodeLongDescription of getCommonCodeList, which screens show). */
    public java.lang.String getCode_Long_Description() { return getValue("CODE_LONG_DESCRIPTION", java.lang.String.class); }
    public java.lang.String getCode_Type() { return getValue("CODE_TYPE", java.lang.String.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Common_Code newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Common_Code.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Common_Code newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Common_Code.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Common_CodeBase.class); }
    public com.pelmevel.shared.dbi.YFS_Common_Code readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Common_Code) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Common_CodeBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Common_CodeBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Common_CodeBase.class); }
}
